// Stands in for Desugar's runtime back-port of Throwable.printStackTrace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
  public static void printStackTrace(Throwable t) { t.printStackTrace(); }
}
