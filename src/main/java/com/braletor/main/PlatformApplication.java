/*
 * Prepares the process before any activity runs. It installs multidex support while the base
 * context is attached. On creation it initialises logging, SDK configuration, the account system,
 * tracking and the other SDK wrappers, then billing and sharing, in a fixed order. Last, it fires
 * event -1000 on the event bus with the application as its argument.
 */
package com.braletor.main;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.braletor.annotationlib.AptAnnotation;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.TrackSdkConfig;

@AptAnnotation(className = "WXEntryActivity",classPath = "com.tencent.tmgp.bradedex.tlyz.wxapi", superClassName = "YSDKWXEntryActivity", superClassPath = "com.tencent.ysdk.module.user.impl.wx")

public class PlatformApplication extends android.app.Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Multidex has to be installed here, before onCreate, so that classes in secondary dex
            // files can load; any exception is only printed.
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogConfig.init(getApplicationContext());
        SdkConfig.getInstance();
        SdkConfig.init(getApplicationContext());//1.配置sdk初始化
        UserCenterImpl.getInstance().init(getApplicationContext());//2.账号系统初始化
        TrackSdkConfig.getInstance().init(getApplicationContext());
        GdtImpl.getInstance().init(getApplicationContext());
        O7SdkImpl.getInstance().initApplication(this,true,"tencent");//6.o7初始化
        BillStartUp.initApplication(this);
        // 分享初始化
        ShareImpl.getInstance().init(this);
        EventBus.getInstance().fireEvent(-1000, this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
