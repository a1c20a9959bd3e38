/*
 * Wraps XinGePushManager when the "push_xinge" key equals "0". initPush fetches the manager, and
 * setPushListener then attaches an EventListener that turns each push event into a message string.
 * setPushListener also calls registerPush, whose success and failure callbacks go to the stored
 * listener. Calls made before initPush, or with push off, return after a log line. The
 * notification methods delegate to the manager with the caller's context.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.bradedex.pushlib.base.BasePushManager;
import com.bradedex.pushlib.eventbus.EventListener;
import com.bradedex.pushlib.xinge.XinGePushManager;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import org.json.JSONObject;

public class PushImpl {
    private boolean isOpenXinGe=false;
    private static final String OPEN_XIN_GE_SDK="0";

    /**
     * Null until initPush runs with push on; every other method checks it.
     */
    private XinGePushManager xg;
    private static PushImpl sPushImpl;
    /**
     * Stored so that the register callbacks can reach it; the event listener uses the parameter
     * directly.
     */
    private IPushListener mIPushListener;
    public static PushImpl getInstance(){
        if(sPushImpl==null){
            synchronized (PushImpl.class) {
                if(sPushImpl==null){
                    sPushImpl=new PushImpl();
                }
            }
        }
        return sPushImpl;
    }

    private PushImpl() {
        isOpenXinGe=OPEN_XIN_GE_SDK.equals(SdkConfig.getInstance().getKey("push_xinge"));
        LogUtils.d("PushImpl--openXinGe : " + isOpenXinGe);

    }

    public void initPush(Context context){
        LogUtils.d("PushImpl--init");
        if(isOpenXinGe){
            xg = XinGePushManager.getInstance(context);
        }
    }
    public void setPushListener(final  IPushListener iPushListener) {
        LogUtils.d("PushImpl--setPushListener");
        // Returns before storing the listener, so a listener set before initPush is lost and no
        // registration happens.
        if(!isOpenXinGe || xg==null){
            return;
        }
        mIPushListener=iPushListener;
        xg.addEventListener(new EventListener(){

            @Override
            public void onEvent(int eventType, Object obj) {
                try {
                    // Starts empty, so type 2 and any unlisted type still send "" to the listener.
                    String message="";
                    switch (eventType) {

                        case 1 :
                            LogUtils.d("ON_PUSH_MESSAGE");
                            message=(String)obj;
                            break;

                        case 2 :
                            LogUtils.d("ON_NOTIFACTION_CLICKED");
                            break;

                        case 3 :
                            LogUtils.d("HUAWEI_PUSH_MESSAGE");
                            String msg= (String)obj;
                            // Type 3 arrives as a JSON string, and only its content field is
                            // delivered; optString gives "" when the field is absent.
                            JSONObject jsonObject=new JSONObject(msg);
                            message=jsonObject.optString("content");
                            break;


                        case 4 :
                            LogUtils.d("XIAOMI_PUSH_MESSAGE");
                            message=(String)obj;
                            break;

                        case 5 :
                            LogUtils.d("MEIZU_PUSH_MESSAGE");
                            String payload=(String)obj;
                            // Parsed as JSON only if the payload has a closing brace: "hello" is
                            // delivered as is, while {"content":"hi"} yields "hi".
                            if (payload.contains("}")){
                                jsonObject=new JSONObject(payload);
                                message=jsonObject.optString("content");
                            }else {
                                message=payload;
                            }

                            break;

                    }
                    // Runs for every event type, including those that set no message.
                    if(iPushListener != null){
                        iPushListener.onMessage(message);
                    }
                }catch (Exception e){
                    LogUtils.d("PushImpl--setPushListener error : " + e.getCause());
                    e.printStackTrace();
                }
            }
        });
        // Registration starts only after the listener is stored, so the register callbacks can
        // reach it.
        registerPush();
    }
    public void registerPush(){
        LogUtils.d("PushImpl--registerPush");
        if(!isOpenXinGe || xg==null) {
            return;
        }
        xg.register(new BasePushManager.OnRegisterPushListener(){
            @Override
            public void onRegisterSuccess(Object message) {
                LogUtils.d("PushImpl--onRegisterSuccess");
                if(mIPushListener!=null){
                    // A null message object would throw NullPointerException here.
                    mIPushListener.onRegisterSuccess(message.toString());
                }
            }
            @Override
            public void onRegisterFail(int errCode ,String message) {
                LogUtils.d("PushImpl--onRegisterFail : " + message);
                if(mIPushListener!=null){
                    mIPushListener.onRegisterFail(message);
                }
            }
        });
    }

    public void addLocalNotification(Context context, String xgLocalMsg) {
        LogUtils.d("PushImpl--addLocalNotification");
        if(!isOpenXinGe || xg==null){
            return;
        }
        xg.addLocalNotification(context,xgLocalMsg);
    }

    public void clearLocalNotifications(Context context) {
        LogUtils.d("PushImpl--clearLocalNotifications");
        if(!isOpenXinGe || xg==null){
            return;
        }
        xg.clearLocalNotifications(context);
    }

    public void cancelAllNotifaction(Context context) {
        LogUtils.d("PushImpl--cancelAllNotifaction");
        if(!isOpenXinGe || xg==null){
            return;
        }
        // Makes the same manager call as clearLocalNotifications.
        xg.clearLocalNotifications(context);
    }
}
