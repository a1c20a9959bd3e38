/*
 * Reads the running app's display label and version code from the package manager, falling back to
 * "Unknown" or -1 when the lookup fails.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PhoneInfo {
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Kept only when the lookup throws NameNotFoundException, the sole exception caught here;
        // getVersionCode, by contrast, catches every exception.
        String result = "Unknown";
        try {
            result = pm.getApplicationInfo(context.getPackageName(), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getVersionCode(Context ctx) {
        int versionCode = -1;

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            // falls back to -1
        }

        return versionCode;
    }
}
