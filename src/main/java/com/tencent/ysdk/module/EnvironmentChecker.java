/*
 * Checks at runtime that the host app is set up as the SDK expects, reporting each problem through
 * reportError instead of throwing. Permission checks run first, against a fixed list and the
 * permissions the package requests. The manifest check then inspects the launcher activity's
 * screen orientation and launch mode, and compares the configured YSDK_URL against two accepted
 * values. All package data comes from the context held by PlatformManager.
 */
package com.tencent.ysdk.module;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.tencent.ysdk.framework.PlatformManager;
import com.tencent.ysdk.framework.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnvironmentChecker extends ModuleBase {

	public static void checkEnvironment() {
		checkPermissions();
		checkManifest();
	}

	/**
	 * Reports each listed permission that the manifest does not request. If the app requests no
	 * permissions, requestedPermissions is null and every listed permission is reported.
	 */
	private static void checkPermissions() {
		String permissions[] = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.GET_TASKS",
				"android.permission.RESTART_PACKAGES", "android.permission.SYSTEM_ALERT_WINDOW", };
		PackageManager pm = PlatformManager.getInstance().getContext().getPackageManager();
		String pkName = PlatformManager.getInstance().getContext().getPackageName();
		try {
			PackageInfo info = pm.getPackageInfo(pkName, PackageManager.GET_PERMISSIONS);
			List<String> permissionsList = Arrays.asList(info.requestedPermissions != null ? info.requestedPermissions : new String[0]);
			for (int i = 0; i < permissions.length; i++) {
				// Exact string match, so a manifest that requests only GET_TASKS produces three
				// reports, one for each other listed permission.
				if (permissionsList.contains(permissions[i]) == false) {
					reportError("Missing Android Permission " + permissions[i]);
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// If the app's own package cannot be looked up, this single report replaces all
			// per-permission reports.
			reportError("Check Permission:PackageManager.NameNotFoundException");
		}
	}

	private static void checkManifest() {
		PackageManager pm = PlatformManager.getInstance().getContext().getPackageManager();
		String pkName = PlatformManager.getInstance().getContext().getPackageName();

		// Returns null when the package has no launcher activity; the getComponent() call then
		// throws a NullPointerException, which is caught so the URL check below still runs.
		Intent intent = pm.getLaunchIntentForPackage(pkName);
		try {
			String runningActName = intent.getComponent().getClassName();
			ActivityInfo info = PlatformManager.getInstance().getContext().getPackageManager()
					.getActivityInfo(new ComponentName(pkName, runningActName), PackageManager.GET_META_DATA);
			if (isScreenOrientationValid(info, runningActName) == false) {
				reportError("AndroidMainfest: the ScreenOrientation of " + runningActName + " is bad");
			}
			// The message prints launchMode as its raw int, so an activity left at the standard
			// mode reports 0, while singleTop is 1.
			if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP) {
				reportError("AndroidMainfest: the launchMode of " + runningActName + " should be singleTop, now is:"
						+ info.launchMode);
			}
		} catch (NameNotFoundException | NullPointerException e) {
			e.printStackTrace();
		}
		String ysdkURl = Config.readConfig("YSDK_URL", "");
		List<String> ysdkServer = new ArrayList<String>();
		ysdkServer.add("https://sdk-test.example");
		ysdkServer.add("https://sdk.example");
		// Only an exact match passes; a missing key yields the default, which matches neither
		// entry, so it is reported as well.
		if (ysdkServer.contains(ysdkURl) == false) {
			reportError("ysdkconf.ini: the YSDK_URL config is bad, u are usring:" + ysdkURl);
		}
	}

}
