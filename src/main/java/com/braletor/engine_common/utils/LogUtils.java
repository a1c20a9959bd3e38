package com.braletor.engine_common.utils;

import android.util.Log;

/**
 * Logs under the tag "LogUtils". Logging is on until LogConfig.init reads the app's switch, so
 * calls made before init are still written.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    /**
     * Written by LogConfig.init; package-private so classes outside this package cannot switch it.
     */
    static boolean enable = true;

    public static void d(String msg) {
        if (enable) {
            // All levels share one tag, so filter on "LogUtils" to see them.
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (enable) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (enable) {
            Log.e(TAG, msg);
        }
    }
}
