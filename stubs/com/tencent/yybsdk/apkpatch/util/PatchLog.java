// Stand-in for the library's log wrapper over android.util.Log.
package com.tencent.yybsdk.apkpatch.util;

import android.util.Log;

public class PatchLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static String stackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
