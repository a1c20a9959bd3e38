package com.tencent.ysdk.module.bugly;

import android.util.Log;

// Stand-in for the vendor SDK's BuglyApi: keeps the app's BuglyListener; a crash report asks it for its extra
// message and data and is written to the log instead of being uploaded.
public class BuglyApi {
	private static final BuglyApi instance = new BuglyApi();
	private volatile BuglyListener buglyListener;

	private BuglyApi() {
	}

	public static BuglyApi getInstance() {
		return instance;
	}

	public void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	// Returns the report text: the crash, then the listener's extra message and the size of its extra data.
	public String reportCrash(Throwable crash) {
		String report = String.valueOf(crash);
		BuglyListener listener = buglyListener;
		if (listener != null) {
			byte[] data = listener.OnCrashExtDataNotify();
			report += "\n" + listener.OnCrashExtMessageNotify() + "\nextra data: " + (data == null ? 0 : data.length) + " bytes";
		}
		Log.e("YSDK", report, crash);
		return report;
	}
}
