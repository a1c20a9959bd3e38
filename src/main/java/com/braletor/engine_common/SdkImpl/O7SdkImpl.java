/*
 * Relays application and activity lifecycle events to the static O7SDK only when the "open_o7" key
 * equals "0", read once when the singleton is built. initApplication sets up logging and release
 * build settings, and onCreate(Activity, Bundle) starts the SDK with a cross-promo controller
 * whose callbacks do nothing. onResume, onPause, onDestroy, onBackPressed and the four-argument
 * onActivityResult forward to the SDK. The other ILifeCycle methods are empty, so the host must
 * call the overloads taking a Bundle or an Activity for the SDK to see those events.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.outfit7.funnetworks.AppConfig;
import com.outfit7.o7sdk.O7CrossPromoController;
import com.outfit7.o7sdk.O7SDK;

public class O7SdkImpl implements ILifeCycle{
    /**
     * False unless the config key is exactly "0"; every forwarding method checks it.
     */
    private boolean mOpenO7=false;
    private static final String OPEN_O7_SDK="0";
    private static O7SdkImpl sO7SdkImpl;
    public static O7SdkImpl getInstance() {
        if(sO7SdkImpl==null){
            synchronized (O7SdkImpl.class) {
                if(sO7SdkImpl==null){
                    sO7SdkImpl=new O7SdkImpl();
                }
            }
        }
        return sO7SdkImpl;
    }
    private O7SdkImpl() {
        mOpenO7=OPEN_O7_SDK.equals(SdkConfig.getInstance().getKey("open_o7"));
        LogUtils.d("O7SdkImpl--mOpenO7 : " + mOpenO7);
    }

    public void initApplication(Application application,boolean openO7Log,String buildVendor) {
        // openO7Log only controls SDK logging; AppConfig is always set to a non-debug "release"
        // build, and buildVendor is stored as given.
        if(mOpenO7) {
            O7SDK.setEnableLogs(openO7Log);
            AppConfig.DEBUG = false;
            AppConfig.setO7BuildType("release");
            AppConfig.BUILD_VENDOR = buildVendor;
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only this overload starts the SDK; the ILifeCycle onCreate(Activity) below is empty.
        if(mOpenO7) {
            // All four news callbacks are empty, so ready and closed notices are discarded.
            O7SDK.onCreate(activity, new O7CrossPromoController() {
                @Override
                public void onAutoNewsReady(boolean ready) {
                }

                @Override
                public void onAutoNewsClosed() {
                }

                @Override
                public void onManualNewsReady(boolean ready) {
                }

                @Override
                public void onManualNewsClosed() {
                }
            });
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity activity) {
        if(mOpenO7) {
            O7SDK.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(mOpenO7) {
            O7SDK.onPause(activity);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if(mOpenO7) {
            O7SDK.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when the SDK is off; otherwise returns whatever O7SDK.onBackPressed
        // reports.
        return !mOpenO7? false:O7SDK.onBackPressed();
    }

    @Override
    public void onActivityResult() {

    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onRestart() {

    }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // This public overload sits outside ILifeCycle; the interface's three-argument
        // onActivityResult is empty, so results reach the SDK only through this one.
        if(mOpenO7) {
            O7SDK.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void addEventInAppPurchase(String productId, String productName,String currency,int quantity,int value) {
        // The log line is written only when the SDK is on; quantity and value pass through
        // unchanged.
        if(mOpenO7) {
            LogUtils.d("O7SdkImpl--addEventInAppPurchase");
            O7SDK.addEventInAppPurchase(productId, productName,currency, quantity, value);
        }
    }
}
