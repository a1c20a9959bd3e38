// Stands in for the self-update SDK's handle on a loaded patch: i = init done on it, j = push init
// done on it, d = its classes.
package com.tencent.tmselfupdatesdk.b;

public class d {
  public boolean i;
  public boolean j;
  public final PatchClasses d;

  public d(Class<?> entryClass) {
    d = new PatchClasses(entryClass);
  }
}
