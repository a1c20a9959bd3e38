package com.tencent.ysdk.libware.file;

import android.util.Log;

// Stand-in for the vendor SDK's Logger: writes to the Android log under the given tag ("YSDK" without one).
public class Logger {
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(String msg) {
		Log.i("YSDK", msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
