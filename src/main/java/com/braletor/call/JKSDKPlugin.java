/*
 * Holds the work run on the app's lifecycle events, reached by name through reflection from
 * JKApplication. Only onApplicationCreate does anything: it saves the application Context in a
 * static field and, unless PlatformConfig.isTencent returns true, starts X5 environment
 * initialization through QbSdk. The terminate, configuration, low-memory and trim-memory hooks are
 * empty and exist so that the reflective calls find a matching method.
 */
package com.braletor.call;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alberix.commontest.PlatformConfig;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;

public class JKSDKPlugin {
    /**
     * Static so the anonymous init callback, which may run after onApplicationCreate returns,
     * reads the same context.
     */
    private static Context mAppContext;

    /**
     * 对应的是onCreate()方法
     *
     * @param application
     */
    public void onApplicationCreate(final Application application) {
        mAppContext = application.getApplicationContext();
        Log.d("app", " onApplicationCreate");

        // When isTencent returns true, no X5 setup and no cookie syncing take place.
        if (!PlatformConfig.isTencent(mAppContext)) {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(final boolean x5Ready) {
                    Log.d("app", " onViewInitFinished is " + x5Ready);
                    // Cookie syncing is started only once X5 view init finishes, whether x5Ready is true
                    // or false.
                    CookieSyncManager.createInstance(mAppContext);
                    // createInstance on the line above must run before getInstance, so these two
                    // calls keep this order.
                    CookieSyncManager.getInstance().sync();
                }

                @Override
                public void onCoreInitFinished() {

                }
            };

            // cb is handed to QbSdk, which reports view-init completion through
            // onViewInitFinished.
            QbSdk.initX5Environment(mAppContext, cb);
        }
    }


    /**
     * 对应的是onTerminate()方法
     *
     * @param application
     */
    public void onApplicationTerminate(Application application) {

    }

    /**
     * 对应的是onConfigurationChanged()方法
     *
     * @param newConfig
     */
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {

    }

    /**
     * 对应的是 onLowMemory()方法
     */
    public void onApplicationLowMemory(Application application) {

    }


    /**
     * 对应的是onTrimMemory(int level)方法
     *
     * @param level
     */
    public void onApplicationTrimMemory(Application application, int level) {

    }

}
