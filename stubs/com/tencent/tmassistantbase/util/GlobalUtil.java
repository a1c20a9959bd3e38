// Stands in for the app-store SDK's global holder of the host app's context, and its package
// name and version code read from that context (null/0 without one).
package com.tencent.tmassistantbase.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GlobalUtil {
  private static final GlobalUtil INSTANCE = new GlobalUtil();
  private Context mContext;

  public static GlobalUtil getInstance() {
    return INSTANCE;
  }

  public Context getContext() {
    return mContext;
  }

  // The SDK's init step supplies the context; nothing in the project calls it
  public void setContext(Context context) {
    mContext = context;
  }

  public static String getAppPackageName(Context context) {
    return context == null ? null : context.getPackageName();
  }

  public static int getAppVersionCode(Context context) {
    if (context == null) {
      return 0;
    }
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
