// Stand-in for the Tencent X5 (smtt) web engine: cookie syncing, which hands on to android.webkit.CookieManager.flush.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager sInstance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CookieSyncManager.createInstance() needs to be called before getInstance()");
        }
        return sInstance;
    }

    /** Writes the cookies held in memory to storage. */
    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
