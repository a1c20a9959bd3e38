package com.tencent.ysdk.module.bugly;

// Stand-in for the vendor SDK's BuglyListener: asked for extra text and data to go with a crash report.
public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
