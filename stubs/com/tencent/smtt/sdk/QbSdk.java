// Stand-in for the Tencent X5 (smtt) web engine: environment start-up, where the platform WebView is the engine.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Ready);

        void onCoreInitFinished();
    }

    /** Reports the core started, then whether the device has the platform WebView the views run on. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        final boolean ready = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(ready);
        });
    }
}
