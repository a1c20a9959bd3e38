// Stands in for the SDK's (obfuscated) logger used by the self-update facade: a = info, b = error.
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class x {
  public static void a(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void b(String tag, String msg) {
    Log.e(tag, msg);
  }
}
