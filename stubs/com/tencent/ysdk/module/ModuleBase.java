package com.tencent.ysdk.module;

import android.content.pm.ActivityInfo;

import com.tencent.ysdk.libware.file.Logger;

// Stand-in for the vendor SDK's ModuleBase: reports environment problems to the error log (tag YSDK_DOCTOR) and
// judges a launcher activity's screen orientation (a game must be fixed to landscape or portrait).
public class ModuleBase {
	public static void reportError(String msg) {
		Logger.error("YSDK_DOCTOR", msg);
	}

	public static boolean isScreenOrientationValid(ActivityInfo info, String activityName) {
		switch (info.screenOrientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
				return true;
			default:
				return false;
		}
	}
}
