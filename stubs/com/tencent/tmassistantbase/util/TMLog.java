// Stands in for the app-store SDK's logger; writes to android.util.Log.
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class TMLog {
  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }
}
