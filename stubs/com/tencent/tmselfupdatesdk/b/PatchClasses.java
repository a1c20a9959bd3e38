// Stands in for the classes of a loaded self-update patch: a = its entry class (static
// getInstance()), b = the class loader that loaded it.
package com.tencent.tmselfupdatesdk.b;

public class PatchClasses {
  public final Class<?> a;
  public final ClassLoader b;

  public PatchClasses(Class<?> entryClass) {
    a = entryClass;
    b = entryClass.getClassLoader();
  }
}
