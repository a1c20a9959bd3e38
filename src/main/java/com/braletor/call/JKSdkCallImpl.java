/*
 * Connects a game host to several SDK wrappers. The host calls public methods here to pass on
 * Activity lifecycle callbacks and requests for login, payment, tracking, ads, maps, push, sharing
 * and sensors, which go to UserCenterImpl, BillStartUp, MapImpl, PushImpl, AdImpl, GdtImpl and
 * O7SdkImpl. Results come back through listeners registered by the set...Listener methods. Most of
 * them hop to the UI thread through the stored Activity and post a Message to the Handler given at
 * construction, with msg.what naming the feature (0 to 9) and msg.obj holding a Bundle of
 * feature-specific keys. The object also listens on EventBus for third-party login, sign, order
 * and screen-capture events, and fires its own lifecycle events. onCreate must run before anything
 * that uses mActivity, and payment amounts are kept in mRealCurrencyAmount so a later success can
 * be reported to GdtImpl.
 */
package com.braletor.call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.main.Constant;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descrip Sdk调用的具体实现类
 */
public class JKSdkCallImpl implements EventListener {

    /**
     * Lazily created shared instance returned by getInstance. The constructor is also public, and
     * any object built directly registers itself on EventBus as well.
     */
    private static JKSdkCallImpl sJKSdkCallImpl = null;

    /**
     * Set only in onCreate. Every runOnUiThread hop, as well as initMap, initPush, initAd and
     * captureScreen, dereferences it, so those paths need onCreate to have run first.
     */
    private Activity mActivity;
    /**
     * Receives every result Message. Each posting path checks it for null and, when it is null,
     * drops the result without any log.
     */
    private final Handler mainHandler;
    private UserCenterImpl mUserCenterImpl;
    private MapImpl mMapImpl;
    private PushImpl mPushImpl;
    private GdtImpl mGdtImpl;
    private final AdImpl mAdImpl;

    /**
     * Values for Message.what, one per feature. The host's Handler tells features apart only by
     * these numbers, so changing one changes what the host receives for that feature.
     */
    private static final int LOADER_TYPE = 0;
    // 登录
    private static final int LOGIN_TYPE = 1;
    // 登出
    private static final int LOGOUT_TYPE = 2;
    // 支付
    private static final int PAY_TYPE = 3;
    //传感器
    private static final int SENSOR_TYPE = 4;
    // 地理位置
    private static final int MAP_TYPE = 5;
    // 推送
    private static final int PUSH_TYPE = 6;
    // 好友列表
    private static final int GAME_FRIENDS_TYPE = 7;
    // 海外分享
    private static final int OVERSEAS_SHARE_TYPE = 8;
    // 广告
    private static final int AD_TYPE = 9;

    /**
     * Code meaning success in loader, login, logout and friend-list messages. Failure paths send 1
     * or the code supplied by the SDK.
     */
    public static final int SUCCESS = 0;

    public final static String TAG = "LogUtils";
    /**
     * These key names are used both to build the login JSON in handleLogin and to read open_id and
     * access_token back out of the third-party login reply, so both uses change together.
     */
    public static final String OPEN_ID = "open_id";
    public static final String MODE = "mode";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";

    /**
     * Values of overseas_share_type in OVERSEAS_SHARE_TYPE messages. They start at 1, unlike PAY,
     * where 0 is success.
     */
    public interface SHARE {
        int SUCCESS = 1;
        int FAIL = 2;
        int CANCEL = 3;
    }

    /**
     * Values of pay_type in PAY_TYPE messages. 0 is success, 1 is failure, and the negative values
     * mark cancel and still processing.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int CANCEL = -1;
        int PROCESSING = -2;
    }

    /**
     * Values of push_type in PUSH_TYPE messages, one per IPushListener callback; each type decides
     * what push_message holds.
     */
    public interface PUSH {
        int REGISTER_SUCCESS = 1;
        int REGISTER_FAIL = 2;
        int MESSAGE = 3;
    }

    /**
     * Values of ad_status in AD_TYPE messages. A receiver has to match these exact strings,
     * spelling included.
     */
    public interface AD {
        String FETCH_SUCCESS = "ad_fetch_success";
        String FETCH_FAIL = "ad_fetch_fail";

        String SHOW_SUCCESS = "ad_show_success";
        String SHOW_COMPLETE = "ad_show_cmplete";
        String SHOW_FAIL = "ad_show_fail";

        String CLICK = "ad_click";
        String CLOSE = "ad_close";
    }

    /**
     * Double-checked lazy creation. The handler is used only by the first call that builds the
     * instance; later calls return the same object and ignore their argument.
     */
    public static JKSdkCallImpl getInstance(Handler handler) {
        if (sJKSdkCallImpl == null) {
            synchronized (JKSdkCallImpl.class) {
                if (sJKSdkCallImpl == null) {
                    sJKSdkCallImpl = new JKSdkCallImpl(handler);
                }
            }
        }
        return sJKSdkCallImpl;
    }

    /**
     * Takes each wrapper singleton once and registers this object on EventBus for the six ids in
     * initEvent. Events fired before construction are not seen by this object.
     */
    public JKSdkCallImpl(Handler handler) {
        mainHandler = handler;
        mUserCenterImpl = UserCenterImpl.getInstance();
        mMapImpl = MapImpl.getInstance();
        mPushImpl = PushImpl.getInstance();
        mGdtImpl = GdtImpl.getInstance();
        mAdImpl = AdImpl.getInstance();
        initEvent();
    }


    /**
     * Stores the Activity and copies the stored distributor and channel ids into TrackSdkConfig
     * before any SDK setup runs. It then starts the user center, O7, sharing and the purchase
     * library, and fires the two EventBus events only after all of that has been attempted.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "JKSdkCallImpl--onCreate");
        this.mActivity = activity;
        TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));
        TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));

        // The user center's onCreate runs before O7 and before shareInit on the same wrapper.
        mUserCenterImpl.onCreate(activity);
        O7SdkImpl.getInstance().onCreate(activity, savedInstanceState);
        mUserCenterImpl.shareInit(activity);
        // A failure in the purchase library's setup is caught and printed here, so the remaining
        // lines and both events still run.
        try {
            BillStartUp.initPurchase(activity);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Listeners on id -5 receive the saved-state Bundle, which Android passes as null on a
        // fresh start.
        EventBus.getInstance().fireEvent(-5, savedInstanceState);

        EventBus.getInstance().fireEvent(Constant.EVENTID.EXTRA_INITIALIZATION);
    }

    /**
     * Each lifecycle forwarder below passes the call to the wrappers and then fires its own
     * negative EventBus id, so other code can follow the Activity without being called directly.
     */
    public void onStart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onStart");
        mUserCenterImpl.onStart();
        EventBus.getInstance().fireEvent(-3);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onResume");
        mUserCenterImpl.onResume(activity);
        O7SdkImpl.getInstance().onResume(activity);
        // mGdtImpl is null-checked before each use in this class.
        if (mGdtImpl != null) {
            mGdtImpl.startApp(activity);
        }

        EventBus.getInstance().fireEvent(-1);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onPause");
        mUserCenterImpl.onPause(activity);
        O7SdkImpl.getInstance().onPause(activity);

        // onPause fires two ids, -2 and then -7, always in that order.
        EventBus.getInstance().fireEvent(-2);
        EventBus.getInstance().fireEvent(-7);
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onRestart");
        EventBus.getInstance().fireEvent(-12);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onStop");
        mUserCenterImpl.onStop();
        EventBus.getInstance().fireEvent(-4);
    }

    /**
     * Tears down in this order: user center, O7, the user center's broadcast receiver, the map,
     * and finally event -6.
     */
    public void onDestroy(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onDestroy");
        mUserCenterImpl.onDestroy();
        O7SdkImpl.getInstance().onDestroy();
        mUserCenterImpl.unregisterBroadrecevicer();
        mMapImpl.destroy();

        EventBus.getInstance().fireEvent(-6);
    }

    /**
     * Returns true only for the back key when the channel config does not turn the exit window
     * off; every other key returns false.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Log.d(TAG, "JKSdkCallImpl--onKeyDown");
        boolean onBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // O7 is told of every back press, including those where the exit window is turned off.
            O7SdkImpl.getInstance().onBackPressed();
            //拦截退出游戏
            String isExitWindow = TrackSdkConfig.getInstance().get("exit_window");
            // A missing or empty exit_window is only logged. It does not equal "0", so it falls
            // into the branch below that fires the exit event.
            if (TextUtils.isEmpty(isExitWindow)) {
                Log.d(TAG, "TrackSdkConfig.properties exit_window is null");
            }

            // Worked cases: "0" returns false and fires nothing; null, "" or "1" fire -10 and
            // return true, which a caller can treat as the key being consumed.
            if ("0".equals(isExitWindow)) {
                Log.d(TAG, "Channel does not exit the window");
                onBack = false;
            } else {
                Log.d(TAG, "Channel has exit window");
                EventBus.getInstance().fireEvent(-10);
                onBack = true;
            }
        }

        return onBack;
    }

    /**
     * Every SDK sees the result first, then EventBus listeners get it wrapped in ActivityResult
     * under id -9. The return value comes only from BillStartUp's handling of the result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "JKSdkCallImpl--onActivityResult");
        mUserCenterImpl.onActivityResult(requestCode, resultCode, data);
        O7SdkImpl.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        ActivityResult activityResult = new ActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().fireEvent(-9, activityResult);

        return BillStartUp.handleGooglePayResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "JKSdkCallImpl--onSaveInstanceState");
    }


    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "JKSdkCallImpl--onNewIntent");
        // The event carries the new Intent. setIntent then makes later getIntent calls on the
        // Activity return it instead of the launch Intent.
        EventBus.getInstance().fireEvent(-13, intent);

        activity.setIntent(intent);
    }

    /**
     * Only GdtImpl receives permission results; nothing is fired on EventBus.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "JKSdkCallImpl--onRequestPermissionsResult");
        if (mGdtImpl != null) {
            mGdtImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置初始化的监听器，初始化SDK时可接收初始化提示信息
     */
    public void setLoaderListener() {
        Log.d(TAG, "JKSdkCallImpl--setLoaderListener");
        // Loader results are posted straight from the callback's thread, unlike most callbacks
        // here, which hop to the UI thread first. Handler.sendMessage may be called from any
        // thread.
        mUserCenterImpl.setLoaderListener(new ILoaderLister() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl--loaderSuccess");
                if (mainHandler != null) {
                    int code = SUCCESS;
                    Bundle bundle = new Bundle();
                    // loader_code is SUCCESS (0) here and 1 in onFail below; no message text goes
                    // with it.
                    bundle.putInt("loader_code", code);

                    Message msg = new Message();
                    msg.what = LOADER_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail() {
                Log.d(TAG, "JKSdkCallImpl--loaderFail");
                if (mainHandler != null) {
                    int code = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("loader_code", code);

                    Message msg = new Message();
                    msg.what = LOADER_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 设置登录的监听器，登录时可接收用户登录、登出的回调提示信息
     */
    public void setLoginListener() {
        // Picks which login system reports results. It uses the user center when
        // BillStartUp.isBradedex is set, config "single" is "1" or "channel_type" is "1".
        // Otherwise it uses BillStartUp together with the third-party login listener.
        Log.d(TAG, "JKSdkCallImpl--setLoginListener");
        String isBradedex = TrackSdkConfig.getInstance().get("single");
        String isChannelType = TrackSdkConfig.getInstance().get("channel_type");
        if (BillStartUp.isBradedex || ("1".equals(isBradedex)) || "1".equals(isChannelType)) {
            mUserCenterImpl.setLoginListener(new ILoginListener() {
                @Override
                public void onLoginSuccess(String msg, String accountName, int accountType,
                                           String openId, String token, String userId) {

                    // The user center's userId is the only source of a non-empty user_id.
                    handleLogin(msg, accountName, accountType, openId, token, userId, SUCCESS, "success");
                }

                @Override
                public void onLogoutSuccess() {
                    handleLogout(SUCCESS, "success");
                }

                @Override
                public void onError(int code, String errorMsg) {
                    // Errors use the same LOGIN_TYPE message as success, with empty account fields
                    // and the SDK's own code and text, so login_code is what tells them apart.
                    handleLogin("", "", LOGIN_TYPE, "", "", "", code, errorMsg);
                }
            });
        } else {
            // This method registers the third-party login listener only on the BillStartUp path.
            setThirdLoginListener();
            BillStartUp.setLoginListener(new LoginListener() {
                @Override
                public void loginSuccess(String msg, String accountName, int accountType,
                                         String openId, String token, String jkExtInfo) {
                    // BillStartUp gives no user id, so user_id is sent empty, and jkExtInfo is not
                    // passed on.
                    handleLogin(msg, accountName, accountType, openId, token, "", SUCCESS, "success");
                }

                @Override
                public void loginFail(String msg, int code) {
                    handleLogin("", "", LOGIN_TYPE, "", "", "", code, msg);
                }

                @Override
                public void logoutSuccess() {
                    // The host is told of the logout before the user center's own logout runs.
                    handleLogout(SUCCESS, "success");
                    mUserCenterImpl.logout();
                }

                @Override
                public void logoutFail(String msg, int code) {
                    // A failed logout keeps BillStartUp's code and text, so logout_code is
                    // non-zero only if that code is.
                    handleLogout(code, msg);
                }
            });
        }
    }

    /**
     * Builds a JSON string of the account fields plus code and message, and posts it as
     * login_message beside login_code. It runs on the UI thread, so SDK callbacks arriving on any
     * thread end up posting from there.
     */
    private void handleLogin(final String mode, final String accountName, final int accountType,
                             final String openId, final String accessToken, final String userId,
                             final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // With org.json, putting a null value removes the key, so a null openId or
                        // token gives JSON with that key absent rather than set to null.
                        jsonObject.put(MODE, mode);
                        jsonObject.put(OPEN_ID, openId);
                        jsonObject.put(ACCOUNT_NAME, accountName);
                        jsonObject.put(ACCOUNT_TYPE, accountType);
                        jsonObject.put(ACCESS_TOKEN, accessToken);
                        jsonObject.put(USER_ID, userId);
                        jsonObject.put("code", code);
                        jsonObject.put("message", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: an error with code 1001 and text "timeout" gives login_code 1001
                    // and a login_message ending in "code":1001,"message":"timeout".
                    bundle.putInt("login_code", code);
                    bundle.putString("login_message", jsonObject.toString());


                    Message msg = new Message();
                    msg.what = LOGIN_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same pattern as handleLogin, but the JSON holds only code and message, posted under
     * logout_code and logout_message.
     */
    private void handleLogout(final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        jsonObject.put("message", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bundle.putInt("logout_code", code);
                    bundle.putString("logout_message", jsonObject.toString());


                    Message msg = new Message();
                    msg.what = LOGOUT_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 显示登录面板
     */
    public void showLogin(Activity activity) {
        // Shows the same system's login UI that setLoginListener chose as listener. The user
        // center panel appears when isBradedex is set, "single" is "1" or "channel_type" is "1";
        // otherwise BillStartUp's login appears.
        Log.d(TAG, "JKSdkCallImpl--showLogin");
        String isBradedex = TrackSdkConfig.getInstance().get("single");
        if (BillStartUp.isBradedex || ("1".equals(isBradedex))) {
            mUserCenterImpl.showLogin(activity);
        } else {
            Log.d(TAG, "BillStartUp--showLogin");
            String channelType = TrackSdkConfig.getInstance().get("channel_type");
            if ("1".equals(channelType)) {
                mUserCenterImpl.showLogin(activity);
            } else {
                BillStartUp.showLogin();
            }
        }
    }

    /**
     * @param location 位置
     */
    public void setFloatViewLocation(int location) {
        // Passes the position value unchanged; the offset overload below adds dx and dy.
        Log.d(TAG, "JKSdkCallImpl--setFloatViewLocation");
        mUserCenterImpl.setFloatViewLocation(location);
    }

    /**
     * @param location 位置
     * @param dx
     * @param dy
     */
    public void setFloatViewLocation(int location, int dx, int dy) {
        Log.d(TAG, "JKSdkCallImpl--setFloatViewLocation");
        mUserCenterImpl.setFloatViewLocation(location, dx, dy);
    }

    /**
     * 登出
     */
    public void logout() {
        Log.d(TAG, "JKSdkCallImpl--logout");
        String isBradedex = TrackSdkConfig.getInstance().get("single");
        String isChannelType = TrackSdkConfig.getInstance().get("channel_type");
        // The same three conditions as setLoginListener, so logout goes where login went.
        if (BillStartUp.isBradedex || ("1".equals(isBradedex)) || "1".equals(isChannelType)) {
            mUserCenterImpl.logout();
        } else {
            Log.d(TAG, "BillStartUp--logout");
            BillStartUp.logout();
        }
    }

    /**
     * @param serverId    区服id
     * @param accessToken 用户token
     * @param accountType 账户类型
     * @param accountName 账户名
     * @param openId      用户openId
     */
    public void initPay(final int serverId, final String accessToken, final int accountType, final String accountName, final String openId) {
        // The token itself is not logged, only whether it is empty.
        Log.d(TAG, "JKSdkCallImpl--initPay serverId : " + serverId);
        Log.d(TAG, "JKSdkCallImpl--initPay accessToken is empty : " + TextUtils.isEmpty(accessToken));
        Log.d(TAG, "JKSdkCallImpl--initPay accountType : " + accountType);
        Log.d(TAG, "JKSdkCallImpl--initPay accountName : " + accountName);
        Log.d(TAG, "JKSdkCallImpl--initPay openId : " + openId);

        // Google Pay setup runs on the UI thread. When called from another thread, this returns
        // before the setup has run.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillStartUp.initGooglePay(serverId, accessToken, accountType, accountName, openId);
            }
        });
    }

    /**
     * 设置支付的监听器，支付时可接收用户的支付成功、失败的回调提示信息
     */
    public void setPayListener() {
        // Both payment back ends get a listener, so a result from either one reaches the host as a
        // PAY_TYPE message.
        Log.d(TAG, "JKSdkCallImpl--setPayListener");
        mUserCenterImpl.setPayListener(mIPayListener);
        BillStartUp.setPayListener(mPayListener);
    }

    /**
     * User-center payment results: pay_type comes from which callback fired, and pay_code is the
     * SDK's own code.
     */
    IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(int code, String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onSuccess==================>");
            handlePay(PAY.SUCCESS, code, msg);
            // Only a success reports the amount to GdtImpl, after the success message has been
            // queued.
            handleGdtPurchase();
        }

        @Override
        public void onFail(int code, String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onFail==================>");
            handlePay(PAY.FAIL, code, msg);
        }

        @Override
        public void onCancel(int code, String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onCancel==================>");
            handlePay(PAY.CANCEL, code, msg);
        }

        @Override
        public void onProcessing(int code, String msg) {
            Log.d(TAG, "JKSdkCallImpl paying==================>");
            handlePay(PAY.PROCESSING, code, msg);
        }
    };


    /**
     * BillStartUp results carry no code, so the same PAY constant fills both pay_type and
     * pay_code. For example, payFail gives 1 and 1, and payCancel gives -1 and -1.
     */
    PayListener mPayListener = new PayListener() {

        @Override
        public void paySuccess(String msg) {
            Log.d(TAG, "JKSdkCallImpl--paySuccess:msg:" + msg);
            handlePay(PAY.SUCCESS, PAY.SUCCESS, msg);
            handleGdtPurchase();
        }

        @Override
        public void paying(String msg) {
            Log.d(TAG, "JKSdkCallImpl--paying:msg:" + msg);
            handlePay(PAY.PROCESSING, PAY.PROCESSING, msg);
        }

        @Override
        public void payFail(String msg) {
            Log.d(TAG, "JKSdkCallImpl--payFail:msg:" + msg);
            handlePay(PAY.FAIL, PAY.FAIL, msg);
        }

        @Override
        public void payCancel(String msg) {
            Log.d(TAG, "JKSdkCallImpl--payCancel:msg:" + msg);
            handlePay(PAY.CANCEL, PAY.CANCEL, msg);
        }

        @Override
        public void selectPay(String payList) {
            Log.d(TAG, "JKSdkCallImpl--selectPay");

        }
    };

    /**
     * Posts pay_type, pay_code and pay_message. It is also used by the create-order and
     * obtain-sign failure paths, which send PAY.FAIL with their own code.
     */
    private void handlePay(final int type, final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_type", type);
                    bundle.putInt("pay_code", code);
                    bundle.putString("pay_message", message);


                    Message msg = new Message();
                    msg.what = PAY_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Last amount handed to launchPay, launchPurchase or paySuccess; it starts at 0.
     * handleGdtPurchase reads it, so a success reports whichever of those calls came last.
     */
    private int mRealCurrencyAmount = 0;

    /**
     * @param iapId              商品id
     * @param cpOrderId          cp方订单号
     * @param extraParams        额外参数
     * @param realCurrencyAmount 真实金额
     * @param realCurrencyType   币种
     * @param serverId           区服Id
     * @param roleId             角色id
     * @param cpOpenId           cpOpenId
     * @param roleName           角色名称
     * @param roleCreateTime     用户角色创建时间戳
     * @param roleLevel          角色等级
     * @param vipLevel           会员等级
     * @param paymentType        支付类型
     * @param goodsName          商品名称
     */
    public void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount,
                          final String realCurrencyType, final int serverId, final String roleId, final String cpOpenId,
                          final String roleName, final int roleCreateTime, final int roleLevel, final int vipLevel,
                          final String paymentType, final String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPay");

        // Stored on the calling thread before the UI hop, so a success that arrives afterwards
        // reports this amount.
        this.mRealCurrencyAmount = realCurrencyAmount;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The configured billing class picks the path. When it is missing or empty,
                // nothing is launched and no pay message is ever sent.
                String billingClassName = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                if (!TextUtils.isEmpty(billingClassName)) {
                    if (billingClassName.equals(Constant.BLACK_PURCHASE_MANAGER)) {
                        Log.d(TAG, "user center pay");
                        // The user-center path does not pass cpOpenId or paymentType.
                        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                    } else {
                        //第三方渠道支付
                        Log.d(TAG, "third party channel pay ");
                        // The create-order listener is registered before the purchase starts, so
                        // its reply is caught. launchPurchase then stores the same amount again.
                        setCreateOrderListener();
                        launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
                    }
                }

            }
        });
    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public String getPhoneMessages() {
        Log.d(TAG, "JKSdkCallImpl--getPhoneMessages");
        return mUserCenterImpl.getPhoneMessages();
    }

    /**
     * The notch and phone strings come back from the user center unchanged; no Handler message is
     * involved.
     */
    public String getPhoneNotchInfo() {
        Log.d(TAG, "JKSdkCallImpl--getPhoneNotchInfo");
        return mUserCenterImpl.getPhoneNotchInfo();
    }

    /**
     * Returns TrackSdkConfig's key listing as given.
     */
    public String getConfigKeys() {
        Log.d(TAG, "JKSdkCallImpl--getConfigKeys");
        return TrackSdkConfig.getInstance().getConfigKeys();
    }

    /**
     * roleLogin and roleRegister pass all twelve fields unchanged to the user center; no result
     * comes back through the Handler.
     */
    public void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel,
                          int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) {
        Log.d(TAG, "JKSdkCallImpl--roleLogin");
        mUserCenterImpl.roleLogin(serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain, historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain,
                             int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) {
        Log.d(TAG, "JKSdkCallImpl--roleRegister");
        mUserCenterImpl.roleRegister(serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain, historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    /**
     * Step and task tracking calls below only forward to the user center and post nothing back.
     */
    public void stepStart(int stepId, String stepName, int stepUsedTime) {
        Log.d(TAG, "JKSdkCallImpl--stepStart");
        mUserCenterImpl.stepStart(stepId, stepName, stepUsedTime);
    }

    public void stepEnd(int stepId, String stepName, int stepUsedTime) {
        Log.d(TAG, "JKSdkCallImpl--stepEnd");
        mUserCenterImpl.stepEnd(stepId, stepName, stepUsedTime);
    }

    public void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        Log.d(TAG, "JKSdkCallImpl--taskStart");
        mUserCenterImpl.taskStart(taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime, int taskStatus, int taskType) {
        Log.d(TAG, "JKSdkCallImpl--taskProcessing taskId : " + taskId);
        mUserCenterImpl.taskProcessing(taskId, taskName, stepId, taskUsedTime, taskStatus, taskType);
    }

    public void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        Log.d(TAG, "JKSdkCallImpl--taskFinish taskId : " + taskId);
        mUserCenterImpl.taskFinish(taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    /**
     * @param serverId                      区服id
     * @param roleId                        角色id
     * @param roleLevel                     角色等级
     * @param vipLevel                      vip等级
     * @param partyId                       帮派id
     * @param iapId                         商品id
     * @param realCurrencyAmount            真实金额
     * @param realCurrencyType              币种
     * @param orderId                       cp订单号
     * @param paymentType                   支付类型
     * @param rechargeVirtualCurrencyAmount 虚拟货币
     */
    public void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                           int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        // payRequest, payFail and payCancel only forward the report. paySuccess also overwrites
        // mRealCurrencyAmount.
        Log.d(TAG, "JKSdkCallImpl--payRequest serverId : " + serverId);
        mUserCenterImpl.payRequest(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    /**
     * @param serverId                      区服id
     * @param roleId                        角色id
     * @param roleLevel                     角色等级
     * @param vipLevel                      vip等级
     * @param partyId                       帮派id
     * @param iapId                         商品id
     * @param realCurrencyAmount            真实金额
     * @param realCurrencyType              币种
     * @param orderId                       cp订单号
     * @param paymentType                   支付类型
     * @param rechargeVirtualCurrencyAmount 虚拟货币
     */
    public void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                           int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--paySuccess serverId : " + serverId);
        // A later handleGdtPurchase uses this amount, although this method does not call it.
        this.mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.paySuccess(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    /**
     * @param serverId                      区服id
     * @param roleId                        角色id
     * @param roleLevel                     角色等级
     * @param vipLevel                      vip等级
     * @param partyId                       帮派id
     * @param iapId                         商品id
     * @param realCurrencyAmount            真实金额
     * @param realCurrencyType              币种
     * @param orderId                       cp订单号
     * @param paymentType                   支付类型
     * @param rechargeVirtualCurrencyAmount 虚拟货币
     */
    public void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                        int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--payFail serverId : " + serverId);
        mUserCenterImpl.payFail(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    /**
     * @param serverId                      区服id
     * @param roleId                        角色id
     * @param roleLevel                     角色等级
     * @param vipLevel                      vip等级
     * @param partyId                       帮派id
     * @param iapId                         商品id
     * @param realCurrencyAmount            真实金额
     * @param realCurrencyType              币种
     * @param orderId                       cp订单号
     * @param paymentType                   支付类型
     * @param rechargeVirtualCurrencyAmount 虚拟货币
     */
    public void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                          int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--payCancel serverId : " + serverId);
        mUserCenterImpl.payCancel(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    /**
     * All thirteen currency-change fields go unchanged to the user center.
     */
    public void alterCurrency(int eventId, String eventName, String eventValue, int serverId, String roleId, int roleLevel,
                              int vipLevel, int partyId, int currencyAmount, int currencyType, String currencyDes,
                              int currencyBalance, String currencyReason) {
        Log.d(TAG, "JKSdkCallImpl--alterCurrency serverId : " + serverId);
        mUserCenterImpl.alterCurrency(eventId, eventName, eventValue, serverId, roleId, roleLevel, vipLevel, partyId, currencyAmount, currencyType, currencyDes, currencyBalance, currencyReason);
    }

    /**
     * @param crashLog 崩溃日志
     */
    public void postCrashLog(String crashLog) {
        // The full crash text is written to logcat before being forwarded; postErrorLog below does
        // the same.
        Log.d(TAG, "JKSdkCallImpl--postCrashLog crashLog : " + crashLog);
        mUserCenterImpl.postCrashLog(crashLog);
    }

    /**
     * @param errorLog 异常日志
     */
    public void postErrorLog(String errorLog) {
        Log.d(TAG, "JKSdkCallImpl--postErrorLog errorLog : " + errorLog);
        mUserCenterImpl.postErrorLog(errorLog);
    }

    public void operateFinal(int operationId, String operationName) {
        Log.d(TAG, "JKSdkCallImpl--operateFinal operationId : " + operationId);
        mUserCenterImpl.operateFinal(operationId, operationName);
    }

    /**
     * @param eventId
     */
    public void customizeEvent(int eventId) {
        Log.d(TAG, "JKSdkCallImpl--customizeEvent eventId : " + eventId);
        mUserCenterImpl.customizeEvent(eventId);
    }

    /**
     * @param eventId
     * @param customizeEvent
     */
    public void customizeEvent(int eventId, String customizeEvent) {
        Log.d(TAG, "JKSdkCallImpl--customizeEvent eventId : " + eventId);
        mUserCenterImpl.customizeEvent(eventId, customizeEvent);
    }

    /**
     * The ad-tracking variants go to separate user-center methods from customizeEvent, with the
     * same arguments.
     */
    public void adCustomizeEvent(int eventId) {
        Log.d(TAG, "JKSdkCallImpl--adCustomizeEvent eventId : " + eventId);
        mUserCenterImpl.adCustomizeEvent(eventId);
    }

    public void adCustomizeEvent(int eventId, String customizeEvent) {
        Log.d(TAG, "JKSdkCallImpl--adCustomizeEvent eventId : " + eventId);
        mUserCenterImpl.adCustomizeEvent(eventId, customizeEvent);
    }

    /**
     * The ratio goes unchanged to the user center; only the URL is logged.
     */
    public void goToWeb(String url, int ratio) {
        Log.d(TAG, "JKSdkCallImpl--goToWeb url : " + url);
        mUserCenterImpl.goToWeb(url, ratio);
    }

    public void gotoMarket() {
        Log.d(TAG, "JKSdkCallImpl--gotoMarket");
        mUserCenterImpl.gotoMarket();
    }

    /**
     * Both sensor callbacks share SENSOR_TYPE. sensor_type 0 marks gravity and 1 marks gyroscope,
     * and sensor_message holds the reading string as given.
     */
    public void setSensorListener() {
        Log.d(TAG, "JKSdkCallImpl--setSensorListener");
        mUserCenterImpl.setSensorListener(new ISensorListener() {
            @Override
            public void onGravity(final String gravityResult) {
                Log.d(TAG, "JKSdkCallImpl--onGravity");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sensor_type", 0);
                            bundle.putString("sensor_message", gravityResult);

                            Message msg = new Message();
                            msg.what = SENSOR_TYPE;
                            msg.obj = bundle;

                            mainHandler.sendMessage(msg);
                        }
                    }
                });
            }

            @Override
            public void onGyroscope(final String gyroscopeResult) {
                Log.d(TAG, "JKSdkCallImpl--onGyroscope");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sensor_type", 1);
                            bundle.putString("sensor_message", gyroscopeResult);

                            Message msg = new Message();
                            msg.what = SENSOR_TYPE;
                            msg.obj = bundle;

                            mainHandler.sendMessage(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The start calls only forward; readings reach the host through the listener set by
     * setSensorListener.
     */
    public void startGravitySensor() {
        Log.d(TAG, "JKSdkCallImpl--startGravitySensor");
        mUserCenterImpl.startGravitySensor();
    }

    public void startGyroscopeSensor() {
        Log.d(TAG, "JKSdkCallImpl--startGyroscopeSensor");
        mUserCenterImpl.startGyroscopeSensor();
    }


    public void startVibrate(long milliseconds) {
        Log.d(TAG, "JKSdkCallImpl--startVibrate milliseconds");
        mUserCenterImpl.startVibrate(milliseconds);
    }

    /**
     * Needs map_key in the config. Only null is rejected, so an empty key is still passed to init.
     * Location results are posted as map_message under MAP_TYPE.
     */
    public void initMap() {
        Log.d(TAG, "JKSdkCallImpl--initMap");
        String mapKey = TrackSdkConfig.getInstance().get("map_key");
        if (mapKey == null) {
            Log.d(TAG, "JKSdkCallImpl--initMap map key is null");
        } else {
            mMapImpl.init(mActivity, mapKey, new IMapEventListener() {
                @Override
                public void onLocation(final String locationResult) {
                    // Each location result is posted from the UI thread with only the result
                    // string; no type or code goes with it.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mainHandler != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("map_message", locationResult);
                                Message msg = new Message();
                                msg.what = MAP_TYPE;
                                msg.obj = bundle;

                                mainHandler.sendMessage(msg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only passes the options to MapImpl; results come through the listener that initMap
     * registered.
     */
    public void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval, boolean needAddress, boolean onceLocation,
                              boolean onceLocationLatest, int locationProtocol, boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage) {
        Log.d(TAG, "JKSdkCallImpl--startLocation locationMode : " + locationMode);
        mMapImpl.startLocation(locationMode, gpsFirst, httpTimeOut, interval, needAddress, onceLocation, onceLocationLatest, locationProtocol, sensorEnable, wifiScan, locationCacheEnable, geoLanguage);
    }

    public void stopLocation() {
        Log.d(TAG, "JKSdkCallImpl--stopLocation");
        mMapImpl.stopLocation();
    }

    public void initPush() {
        Log.d(TAG, "JKSdkCallImpl--initPush");
        // PushImpl gets the application context, not the Activity.
        mPushImpl.initPush(mActivity.getApplicationContext());
    }

    /**
     * 设置推送的监听器，配置推送信息，推送时可接收推送的回调提示信息
     */
    public void setPushListener() {
        // Each push callback becomes a PUSH_TYPE message. push_message holds the token, the error
        // text or the message body, depending on push_type.
        Log.d(TAG, "JKSdkCallImpl--setPushListener");
        mPushImpl.setPushListener(new IPushListener() {
            @Override
            public void onRegisterSuccess(String pushToken) {
                Log.d(TAG, "JKSdkCallImpl--onRegisterSuccess");
                handlePush(PUSH.REGISTER_SUCCESS, pushToken);
            }

            @Override
            public void onRegisterFail(String pushErrorMsg) {
                Log.d(TAG, "JKSdkCallImpl--onRegisterFail");
                handlePush(PUSH.REGISTER_FAIL, pushErrorMsg);
            }

            @Override
            public void onMessage(String pushMsg) {
                Log.d(TAG, "JKSdkCallImpl--onMessage");
                handlePush(PUSH.MESSAGE, pushMsg);
            }
        });
    }

    private void handlePush(final int type, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("push_type", type);
                    bundle.putString("push_message", message);


                    Message msg = new Message();
                    msg.what = PUSH_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The listener is attached right after init, so the host needs no separate setAdListener call.
     */
    public void initAd() {
        Log.d(TAG, "JKSdkCallImpl--initAd");
        mAdImpl.initAd(mActivity);
        setAdListener();
    }

    public void setAdListener() {
        Log.d(TAG, "JKSdkCallImpl--setAdListener");
        // Every callback except adClosed sends is_complete true. adClosed passes its flag through,
        // so adClosed(type, false) gives ad_status "ad_close" with is_complete false.
        mAdImpl.setAdListener(new IAdListener() {
            @Override
            public void loadSuccess(String type) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--loadSuccess");
                handleAd(AD.FETCH_SUCCESS, type, true);
            }

            @Override
            public void loadFail(String type) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--loadFail");
                handleAd(AD.FETCH_FAIL, type, true);
            }

            @Override
            public void showSuccess(String type) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showSuccess");
                handleAd(AD.SHOW_SUCCESS, type, true);
            }

            @Override
            public void showFail(String type) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showFail");
                handleAd(AD.SHOW_FAIL, type, true);
            }

            @Override
            public void adClosed(String type, boolean isComplete) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--adClosed");
                handleAd(AD.CLOSE, type, isComplete);
            }

            @Override
            public void adClicked(String type) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--adClicked");
                handleAd(AD.CLICK, type, true);
            }

            @Override
            public void showComplete(String type) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showComplete");
                handleAd(AD.SHOW_COMPLETE, type, true);
            }
        });
    }

    /**
     * Posts ad_status (one of the AD strings), ad_type exactly as the SDK named it, and
     * is_complete.
     */
    private void handleAd(final String status, final String type, final boolean isComplete) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_status", status);
                    bundle.putString("ad_type", type);
                    bundle.putBoolean("is_complete", isComplete);

                    Message msg = new Message();
                    msg.what = AD_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The fetch, show, close and recycle calls below only forward; outcomes arrive through the
     * IAdListener from setAdListener.
     */
    public void fetchAd(String adType) {
        Log.d(TAG, "JKSdkCallImpl--fetchAd");
        mAdImpl.fetchAd(adType);
    }

    public void fetchBannerAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        mAdImpl.fetchBannerAd();
    }

    public void isShowBannerAd(boolean isShow) {
        Log.d(TAG, "JKSdkCallImpl--isShowBannerAd");
        mAdImpl.isShowBannerAd(isShow);
    }

    /**
     * Two placements: a location value, or pixel coordinates in the overload below.
     */
    public void showBannerAd(Activity activity, int location) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        mAdImpl.showBannerAd(activity, location);
    }

    public void showBannerAd(Activity activity, int pixX, int pixY) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        mAdImpl.showBannerAd(activity, pixX, pixY);
    }


    public void fetchInterAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        mAdImpl.fetchInterAd();
    }

    public void showInterAd() {
        Log.d(TAG, "JKSdkCallImpl--showInterAd");
        mAdImpl.showInterAd();
    }

    public void fetchRewardAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        mAdImpl.fetchRewardAd();
    }

    public void showRewardAd() {
        Log.d(TAG, "JKSdkCallImpl--showRewardAd");
        mAdImpl.showRewardAd();
    }


    public void showAd(String adType) {
        Log.d(TAG, "JKSdkCallImpl--showAd");
        mAdImpl.showAd(adType);
    }

    public void closeAd(String adType) {
        Log.d(TAG, "JKSdkCallImpl--closeAd");
        mAdImpl.closeAd(adType);
    }

    public void recycleAd() {
        Log.d(TAG, "JKSdkCallImpl--recycleAd");
        mAdImpl.recycle();
    }

    public void setOverseasShareListener() {
        Log.d(TAG, "JKSdkCallImpl--setOverseasShareListener");
        // Share outcomes carry no text. overseas_share_message is always empty, and
        // overseas_share_type holds a SHARE value.
        mUserCenterImpl.setOnShareListener(new IShareListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareSuccess");
                handleShare(SHARE.SUCCESS, "");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareCancel");
                handleShare(SHARE.CANCEL, "");
            }

            @Override
            public void onError() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareError");
                handleShare(SHARE.FAIL, "");
            }
        });
    }

    /**
     * Posts the share type and message under OVERSEAS_SHARE_TYPE from the UI thread.
     */
    private void handleShare(final int type, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("overseas_share_type", type);
                    bundle.putString("overseas_share_message", message);


                    Message msg = new Message();
                    msg.what = OVERSEAS_SHARE_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Share requests only forward; their outcome arrives through the listener set by
     * setOverseasShareListener.
     */
    public void googleShare(String text, String imagePath, String url) {
        Log.d(TAG, "JKSdkCallImpl--googleShare");
        mUserCenterImpl.googleShare(text, imagePath, url);
    }

    public void facebookShare(String text, String url) {
        Log.d(TAG, "JKSdkCallImpl--facebookShare");
        mUserCenterImpl.facebookShare(text, url);
    }

    public void facebookShare(String imagePath) {
        Log.d(TAG, "JKSdkCallImpl--facebookShare");
        mUserCenterImpl.facebookShare(imagePath);
    }

    public void twitterShare(String text, String imagePath, String url) {
        Log.d(TAG, "JKSdkCallImpl--twitterShare");
        mUserCenterImpl.twitterShare(text, imagePath, url);
    }

    public void getFriendList() {
        Log.d(TAG, "JKSdkCallImpl--getFriendList");
        // A new listener goes with each call. Success posts code 0 with the response text, and an
        // error posts 1 with the error text, both under GAME_FRIENDS_TYPE.
        mUserCenterImpl.getFriendList(new IGameFriendsListener() {
            @Override
            public void onCompleted(String response) {
                Log.d(TAG, "JKSdkCallImpl--getFriendList--onCompleted");
                handleFriendList(SUCCESS, response);
            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "JKSdkCallImpl--getFriendList--onError");
                handleFriendList(1, message);
            }
        });

    }

    private void handleFriendList(final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_friends_code", code);
                    bundle.putString("game_friends_message", message);


                    Message msg = new Message();
                    msg.what = GAME_FRIENDS_TYPE;
                    msg.obj = bundle;

                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The analytics log calls below pass their values unchanged and post nothing back.
     */
    public void logAchievedLevelEvent(String level) {
        Log.d(TAG, "JKSdkCallImpl--logAchievedLevelEvent");
        mUserCenterImpl.logAchievedLevelEvent(level);
    }

    public void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        Log.d(TAG, "JKSdkCallImpl--logJoinGroupEvent");
        mUserCenterImpl.logJoinGroupEvent(groupName, playerId, joinGroupTime);
    }

    public void logCompletedTutorialEvent(String contentId, boolean success) {
        Log.d(TAG, "JKSdkCallImpl--logCompletedTutorialEvent");
        mUserCenterImpl.logCompletedTutorialEvent(contentId, success);
    }

    public void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        Log.d(TAG, "JKSdkCallImpl--logCreateGroupEvent");
        mUserCenterImpl.logCreateGroupEvent(groupName, playerId, createGroupTime, groupType);
    }

    public void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price) {
        Log.d(TAG, "JKSdkCallImpl--logPurchasedEvent");
        mUserCenterImpl.logPurchasedEvent(playerId, numItems, contentType, contentId, currency, price);
    }

    /**
     * 第三方sdk方式登录服务器
     */
    public void setThirdLoginListener() {
        Log.d(TAG, "JKSdkCallImpl--setThirdLoginListener");
        // Third-party login results go two ways: to EventBus listeners with the raw reply, and to
        // the host as a LOGIN_TYPE message.
        mUserCenterImpl.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int code, String message) {
                EventBus.getInstance().fireEvent(Constant.EVENTID.THIRD_LOGIN_SUCCESS, message);
                try {
                    // Expects a JSON reply holding open_id and access_token. If it does not parse
                    // or either key is missing, getString throws, no login message is sent, and
                    // only the stack trace is printed.
                    JSONObject jsonObject = new JSONObject(message);
                    handleLogin("", "", Constant.COMMON_THIRD_ACCOUNT_TYPE,
                            jsonObject.getString(OPEN_ID), jsonObject.getString(ACCESS_TOKEN), "", SUCCESS, "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing above failed.
                if (mGdtImpl != null) {
                    mGdtImpl.register();
                }
            }

            @Override
            public void onFail(int code, String message) {
                EventBus.getInstance().fireEvent(Constant.EVENTID.THIRD_LOGIN_FAIL, message);
                // A failure fires the fail event first and then a login message with empty fields
                // and the given code.
                handleLogin("", "", LOGIN_TYPE, "", "", "", code, message);
            }

        });
    }

    /**
     * 设置第三方渠道创建订单的监听器
     */
    public void setCreateOrderListener() {
        Log.d(TAG, "JKSdkCallImpl--setThirdLoginListener");
        // Only a successful order is announced, on EventBus with the reply. A failure becomes a
        // PAY_TYPE failure for the host.
        mUserCenterImpl.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int code, String message) {
                EventBus.getInstance().fireEvent(Constant.EVENTID.THIRD_CREATE_ORDER_SUCCESS, message);

            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "JKSdkCallImpl--pay Fail msg:" + message);
                handlePay(PAY.FAIL, code, message);
            }

        });
    }


    /**
     * 设置第三方渠道获取签名的监听器
     */
    public void setObtainSignListener() {
        Log.d(TAG, "JKSdkCallImpl--setObtainSignListener");
        // Success goes to EventBus with the reply; failure is reported to the host as a failed
        // payment.
        mUserCenterImpl.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int code, String message) {
                EventBus.getInstance().fireEvent(Constant.EVENTID.THIRD_GET_SIGN_SUCCESS, message);
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "JKSdkCallImpl--pay Fail msg:" + message);
                handlePay(PAY.FAIL, code, message);
            }

        });
    }

    public void loginThirdAccount(String thirdUserInfo) {
        Log.d(TAG, "JKSdkCallImpl--loginThirdAccount");
        mUserCenterImpl.loginThirdAccount(thirdUserInfo);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType,
                               int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel,
                               int vipLevel, String paymentType, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        // Overwrites mRealCurrencyAmount before forwarding all fields.
        this.mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }

    /**
     * The raw order-string variant leaves mRealCurrencyAmount unchanged.
     */
    public void launchPurchase(String orderStr) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        mUserCenterImpl.launchPurchase(orderStr);
    }

    public void obtainSign(String signStr, String signType) {
        Log.d(TAG, "JKSdkCallImpl--obtainSign");
        mUserCenterImpl.obtainSign(signStr, signType);
    }

    /**
     * queryOrder, commonPayVerify and renewPostCommonPayVerify forward one string each; onEvent
     * calls them with values taken from event payloads.
     */
    public void queryOrder(String jkOrderId) {
        Log.d(TAG, "JKSdkCallImpl--queryOrder");
        mUserCenterImpl.queryOrder(jkOrderId);
    }

    public void commonPayVerify(String orderInfo) {
        Log.d(TAG, "JKSdkCallImpl--commonPayVerify");
        mUserCenterImpl.commonPayVerify(orderInfo);
    }

    public void renewPostCommonPayVerify(String extraStr) {
        Log.d(TAG, "JKSdkCallImpl--renewPostCommonPayVerify");
        mUserCenterImpl.renewPostCommonPayVerify(extraStr);
    }


    /**
     * Registers for six ids, and onEvent handles exactly these six; any other id falls to the
     * empty default branch.
     */
    private void initEvent() {
        EventBus.getInstance().addListener(Constant.EVENTID.THIRD_LOGIN, this);
        EventBus.getInstance().addListener(Constant.EVENTID.THIRD_PAY_SIGN, this);
        EventBus.getInstance().addListener(Constant.EVENTID.THIRD_PAY_VERIFY_ORDER, this);
        EventBus.getInstance().addListener(Constant.EVENTID.THIRD_PAY_RE_VERIFY_ORDER, this);
        EventBus.getInstance().addListener(Constant.EVENTID.THIRD_QUERY_ORDER, this);
        EventBus.getInstance().addListener(Constant.EVENTID.CAPTURE_SCREEN_ID, this);
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        Log.d(TAG, "JKSdkCallImpl************onEvent");
        // Only a Map payload is used. Any other object leaves data null, which skips every case
        // except screen capture.
        Map<String, String> data = null;
        if (eventData instanceof Map) {
            //强制转换成限定格式的泛型对象
            data = (Map<String, String>) eventData;
        }
        // Keys read per event: third_login_message, sign_str and sign_type, orderInfo, extra_str,
        // and jk_order_id. A sender must use these exact names, and a missing key gives null,
        // which is still passed on.
        switch (eventId) {
            case Constant.EVENTID.THIRD_LOGIN:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_LOGIN");
                if (data != null) {
                    loginThirdAccount(data.get("third_login_message"));
                }
                break;
            case Constant.EVENTID.THIRD_PAY_SIGN:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_SIGN");
                if (data != null) {
                    // The sign listener is registered right before the request, so its result is
                    // caught.
                    setObtainSignListener();
                    obtainSign(data.get("sign_str"), data.get("sign_type"));
                }
                break;
            case Constant.EVENTID.THIRD_PAY_VERIFY_ORDER:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_VERIFY_ORDER");
                if (data != null) {
                    commonPayVerify(data.get("orderInfo"));
                }
                break;

            case Constant.EVENTID.THIRD_PAY_RE_VERIFY_ORDER:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                if (data != null) {
                    renewPostCommonPayVerify(data.get("extra_str"));
                }
                break;
            case Constant.EVENTID.THIRD_QUERY_ORDER:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_QUERY_ORDER");
                if (data != null) {
                    // The pay listener is set again before the query, so the order status comes
                    // back as a PAY_TYPE message.
                    mUserCenterImpl.setPayListener(mIPayListener);
                    queryOrder(data.get("jk_order_id"));
                }
                break;
            case Constant.EVENTID.CAPTURE_SCREEN_ID:
                Log.d(TAG, "JKSdkCallImpl************onEvent--CAPTURE_SCREEN");
                // Capture ignores the event data entirely.
                captureScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the game screen into a PNG in the cache folder and answers event 1015 with its path.
     */
    private void captureScreen() {
        // Draws the Activity's window decor view as it is currently laid out.
        View view = mActivity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero size, so each side is at least 1. Before layout,
        // width 0 and height 0 give a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The same file name is reused, so each capture replaces the previous one.
        File file = new File(mActivity.getCacheDir(), "capture_screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect. The path is announced only after
            // compress returns.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            EventBus.getInstance().fireEvent(Constant.EVENTID.CAPTURE_SCREEN, file.getAbsolutePath());
        } catch (IOException e) {
            // If the file cannot be opened or written, no capture event is fired.
            e.printStackTrace();
        }
    }

    /**
     * 向Gdt上报购买金额
     *
     */
    public void handleGdtPurchase() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the stored amount divided by 10 using integer division, so 995 becomes 99 and
            // any amount below 10 becomes 0.
            jsonObject.put("value", this.mRealCurrencyAmount/10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without GdtImpl nothing is reported, although the JSON has already been built.
        if (mGdtImpl != null) {
            mGdtImpl.purchase(jsonObject.toString());
        }
    }
}
