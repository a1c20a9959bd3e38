/*
 * Lazily built singleton that forwards app start, registration and purchase reports to GDTAction.
 * The on/off switch is read from SdkConfig only once, in the constructor. A later change to the
 * open_gdt value therefore has no effect until the instance is rebuilt, which Bridge.reset does by
 * nulling sGdt.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.utils.TrackSdkConfig;
import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapper over the GDT action report; every call is skipped unless the "open_gdt" key
 * is "0" when the instance is first built.
 */
public class GdtImpl {
    /**
     * Only this exact value switches reporting on; any other value, or a missing key, leaves it
     * off.
     */
    private static final String OPEN_GDT_SDK = "0";

    private static GdtImpl sGdt;
    private boolean isOpenGdt = false;

    private GdtImpl() {
        isOpenGdt = OPEN_GDT_SDK.equals(SdkConfig.getInstance().getKey(SdkConfig.OPEN_GDT));
        LogUtils.d("GdtImpl--openGdt : " + isOpenGdt);
    }

    public static GdtImpl getInstance() {
        if (sGdt == null) {
            synchronized (GdtImpl.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two instances.
                if (sGdt == null) {
                    sGdt = new GdtImpl();
                }
            }
        }
        return sGdt;
    }

    public void init(Context context) {
        LogUtils.d("GdtImpl--init");
        if (isOpenGdt) {
            GDTAction.init(context, TrackSdkConfig.getInstance().get(TrackSdkConfig.APP_ID), TrackSdkConfig.getInstance().get(TrackSdkConfig.APP_KEY));
        }
    }

    public void startApp(Activity activity) {
        LogUtils.d("GdtImpl--startApp");
        if (isOpenGdt) {
            GDTAction.logAction(ActionType.START_APP);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; a permission result changes nothing here.
        LogUtils.d("GdtImpl--onRequestPermissionsResult requestCode : " + requestCode);
    }

    public void register() {
        LogUtils.d("GdtImpl--register");
        if (isOpenGdt) {
            GDTAction.logAction(ActionType.REGISTER);
        }
    }

    public void purchase(String json) {
        LogUtils.d("GdtImpl--purchase : " + json);
        if (isOpenGdt) {
            try {
                // The purchase JSON is parsed only when reporting is on; malformed JSON is printed
                // and no action is reported.
                GDTAction.logAction(ActionType.PURCHASE, new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
