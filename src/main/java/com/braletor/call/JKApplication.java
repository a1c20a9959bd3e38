/*
 * Forwards each Application lifecycle callback to a JKSDKPlugin instance through reflection,
 * passing the Application itself first and any callback argument after it. reflect loads the
 * plugin class by name and creates one instance the first time a callback arrives, then reuses
 * both for later calls. Every callback runs its superclass method before forwarding.
 */
package com.braletor.call;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bradedex.track.ReflectUtil;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.main.PlatformApplication;

public class JKApplication extends PlatformApplication {
    private static final String COM_BRALETOR_CALL_JKSDKPLUGIN = "com.braletor.call.JKSDKPlugin";

    /**
     * Both are filled lazily by reflect and stay null while loading fails, so each later callback
     * tries again.
     */
    private Class<?> sJKSDKPluginClass;
    private Object sJKSDKPluginObject;

    @Override
    public void onCreate() {
        super.onCreate();
        reflect("onApplicationCreate", new Class[]{Application.class}, this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this call is normally where the plugin class
        // is loaded and instantiated.
        reflect("attachBaseContext", new Class[]{Application.class}, this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        reflect("onApplicationTerminate", new Class[]{Application.class}, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reflect("onApplicationConfigurationChanged", new Class[]{Application.class, Configuration.class}, this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        reflect("onApplicationLowMemory", new Class[]{Application.class}, this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // parameterTypes lists int.class to match a primitive int parameter, while level itself
        // travels boxed in the varargs array.
        reflect("onApplicationTrimMemory", new Class[]{Application.class, int.class}, this, level);
    }

    /**
     * synchronized so that callbacks arriving on different threads cannot both create a plugin
     * instance. Any exception is logged and swallowed, and in that case the empty string is
     * returned.
     */
    private synchronized Object reflect(String methodName, Class[] parameterTypes, Object... args) {
        LogUtils.d("JKApplication--reflect--" + methodName);
        Object result = "";
        try {
            if (sJKSDKPluginClass == null) {
                sJKSDKPluginClass = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN);
            }
            if (sJKSDKPluginObject == null) {
                // newInstance needs a public no-argument constructor on the plugin class.
                sJKSDKPluginObject = sJKSDKPluginClass.newInstance();
            }
            // Method names must match the plugin's onApplication* methods.
            result = ReflectUtil.invoke(sJKSDKPluginClass, sJKSDKPluginObject, methodName, parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(methodName + " error : " + e.getCause());
        }
        return result;
    }
}
