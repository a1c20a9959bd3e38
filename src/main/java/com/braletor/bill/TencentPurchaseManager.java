/*
 * Adapts the YSDK platform SDK to the shared CommonPurchase flow: login, payment, sharing, exit
 * and activity lifecycle forwarding. initSdk starts YSDK, installs the share capturer and creates
 * the YSDKCallback that later payment and re-verify steps use. After that, most work arrives
 * through onEvent. Lifecycle codes go straight to YSDK. Server results either cache a UserInfo,
 * which login() then reports at once, or carry an order JSON that pay() turns into a
 * YSDKApi.recharge call. Screen capture for sharing is a handshake: the capturer posts an event,
 * then polls until onEvent delivers the image path.
 */
package com.braletor.bill;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.braletor.bill.utils.BitmapUtils;
import com.braletor.bill.vi.CustomDialog;
import com.braletor.bill.vi.ExitView;
import com.braletor.bill.vi.LoginView;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.util.Constant;
import com.braletor.lib_billing.common.util.DPUtils;
import com.braletor.lib_billing.common.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentPurchaseManager extends CommonPurchase {
    /**
     * Cached user. When it is non-null, login() reports success without showing a dialog. It is
     * filled by the AUTOMATIC_LOGIN and THIRD_LOGIN_SUCCESS events and cleared by initSdk and
     * logout.
     */
    private UserInfo mUserInfo = null;
    private boolean isLogin = false;
    private boolean isInit = false;
    /**
     * Static, so the flag is shared across instances. While it is true and no user is cached,
     * login() only closes the login dialog instead of opening one. logout and THIRD_LOGIN_FAIL
     * reset it.
     */
    public static boolean isAutomaticLogin = false ;

    private LoginView mLoginView;
    private ExitView mExitView;
    private CustomDialog mDialog;
    private CustomDialog mExitDialog;
    private int mOrientation;
    private YSDKCallback mYSDKCallback;

    /**
     * Volatile so that the write made in onEvent is seen by the polling loop in
     * waitForCaptureScreenPath.
     */
    private volatile String mCaptureScreenPath = null;

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    public void initSdk(Activity activity) {
        super.initSdk(activity);
        LogUtils.d("TencentPurchaseManager--initSdk");
        // Reset the login state so that a repeated init starts logged out.
        mUserInfo = null;
        isLogin = false;
        isInit = false;
        try {
            // The SDK is set up only when the inherited activity is present; without one the YSDK
            // calls below are skipped.
            if (EmptyUtils.checkObject(mActivity)) {
                LogUtils.d("TencentPurchaseManager--initSdk---mActivity : " + mActivity);
            } else {
                YSDKApi.onCreate(activity);
                // 接收QQ和微信的跳转回调
                YSDKApi.handleIntent(activity.getIntent());
                initShare();
                setListener();
            }
        }catch (Exception e){
            LogUtils.d("initSdk error" + e.getCause());
            e.printStackTrace();
        }
    }

    private void initShare(){
        // The capturer posts CAPTURE_SCREEN_ID, blocks until onEvent stores a path, and then
        // decodes the bitmap from that file.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                LogUtils.d("TencentPurchaseManager---initShare--caputureImage" );
                EventBus.getInstance().postEvent(Constant.CAPTURE_SCREEN_ID);
                // 等待截图路径通过事件回传
                waitForCaptureScreenPath();
                Bitmap  bitmap = BitmapUtils.getBitmapFromPath( mActivity ,mCaptureScreenPath);
                // Clearing the path makes the next capture wait for a fresh path instead of
                // reusing the old file.
                mCaptureScreenPath = null;
                return bitmap;
            }
        });
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {

            @Override
            public void onSuccess(ShareRet ret) {
                // 分享成功时的处理回调
            }

            @Override
            public void onError(ShareRet ret) {
                // 错误时的处理回调
            }

            @Override
            public void onCancel(ShareRet ret) {
                // 分享取消时的处理回调
            }
        });
    }

    /**
     * Sleeps 100 ms and calls itself again until mCaptureScreenPath is non-null, so it returns
     * only after a path arrives. For example, a path set 250 ms after the first call is seen on
     * the third check.
     */
    private void waitForCaptureScreenPath() {
        LogUtils.d("TencentPurchaseManager--definiteTime");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mCaptureScreenPath == null) {
            waitForCaptureScreenPath();
        }
    }

    /**
     * pay and the THIRD_LOGIN_SUCCESS branch both use the mYSDKCallback created here, so they rely
     * on initSdk having reached setListener.
     */
    private void setListener() {
        // 先设置登录监听服务 (login必接)
        mYSDKCallback = new YSDKCallback(mActivity, platformListener);
        YSDKApi.setUserListener(mYSDKCallback);
        // 接收Bugly异常上报
        YSDKApi.setBuglyListener(mYSDKCallback);

    }

    /**
     * 购买发送信息
     */
    private void pay(Order order){
        LogUtils.d("TencentPurchaseManager--pay");
        // The listener and order are attached to the callback before recharge, so the callback can
        // match the payment result to this order.
        mYSDKCallback.setPayListener(mPayListener);
        mYSDKCallback.setOrder(order);
        mYSDKCallback.generatePayVerifyData(order.getOrderId());
        // The server id and price become strings, for example serverId 3 gives zoneId "3" and
        // amount 600 gives "600".
        String zoneId =  "" + order.getServerId();
        int price = order.getRealCurrencyAmount();
        boolean isCanChange = false ;
        // 从资源加载图标
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(),  R.drawable.sample_yuanbao);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality argument of 100 has no effect on PNG output, which is always lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();
        // The order id is passed as YSDK's extra field, so it comes back with the recharge result.
        String ysdkExt = order.getOrderId();
        if (EmptyUtils.checkObject(mYSDKCallback)) {
            LogUtils.d("TencentPurchaseManager--buy--mYSDKCallback is null");
        } else {
            YSDKApi.recharge(zoneId, "" + price, isCanChange, appResData, ysdkExt, mYSDKCallback);
        }
    }

    @Override
    public void login() {
        super.login();
        LogUtils.d("TencentPurchaseManager--login");
        isLogin = true;
        // A cached user is reported right away. The first two arguments are passed as empty
        // strings.
        if (mUserInfo != null) {
            if (mLoginListener != null) {
                mLoginListener.loginSuccess("", "",
                        mUserInfo.getAccountType(),  mUserInfo.getOpenId(), mUserInfo.getToken(),  mUserInfo.getJkExtInfo() );
            }
        } else {
            // An automatic login is in progress, so only a visible dialog is closed and the
            // outcome is left to the login events.
            if(isAutomaticLogin){
                if(mDialog != null &&  mDialog.isShowing()){
                    mDialog.dismiss();
                }
                return;
            }

            // The orientation picks the dialog size in dp: landscape uses 346x215 and other
            // orientations use 293x281. refreshDialog uses the same numbers.
            mOrientation = mActivity.getResources().getConfiguration().orientation;
            mLoginView = new LoginView( mActivity);
            mLoginView.setLoginCallback(new LoginView.LoginCallback() {
                @Override
                public void login(int type) {
                    // Type 1 starts a QQ login and type 2 a WeChat login. Any other type only
                    // closes the dialog.
                    switch ( type ){
                        case 1:
                            YSDKApi.login(ePlatform.QQ);
                            break ;
                        case 2:
                            YSDKApi.login(ePlatform.WX);
                            break ;
                    }
                    mDialog.dismiss();
                    // Nulling the dialog makes the next login() build a new one.
                    mDialog = null ;
                }
            });
            // An existing dialog is reused and only shown again if it is hidden.
            if (mDialog == null) {
                mDialog = new CustomDialog(mActivity);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setRadius(30);
                mDialog.setContentView(mLoginView ,
                        new ViewGroup.LayoutParams(DPUtils.dip2px( mActivity , mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 346 : 293),
                                DPUtils.dip2px( mActivity , mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 215 : 281)));
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    @Override
    public void logout() {
        super.logout();
        LogUtils.d("TencentPurchaseManager--logout");
        // 清空用户数据
        mUserInfo = null;
        // Both login flags are cleared, so the next login() shows the platform dialog again.
        isAutomaticLogin = false;
        isLogin = false;
        try {
            YSDKApi.logout();
        } catch (Exception e) {
            LogUtils.i( "logout fail");
            if(!EmptyUtils.checkObject(platformListener)){
                platformListener.onLogoutError("logout fail");
            }
            e.printStackTrace();
        }
        if(!EmptyUtils.checkObject(platformListener)){
            platformListener.onLogoutSuccess();
        }
    }


    @Override
    public void onEvent(int type, Object obj) {
        super.onEvent(type, obj);
        // Negative codes forward activity lifecycle calls to YSDK, as each branch's log tag shows:
        // -1 resume, -12 restart, -2 pause, -4 stop, -6 destroy, -9 activity result, -10 key down
        // and -13 new intent.
        switch (type){
            case Constant.EVENT.EXTRA_INITIALIZATION:{
                LogUtils.d("TencentPurchaseManager--EXTRA_INITIALIZATION");
            }
            break ;
            case Constant.EVENT.CAPTURE_SCREEN:{
                LogUtils.d("TencentPurchaseManager--CAPTURE_SCREEN");
                // An empty path is ignored, so the capturer keeps polling.
                if (!TextUtils.isEmpty(obj.toString())) {
                    mCaptureScreenPath = obj.toString();
                }
            }
                break ;
            case -1:{
                LogUtils.d("TencentPurchaseManager--onResume");
                YSDKApi.onResume(mActivity);
            }
                break ;
            case -12:{
                LogUtils.d("TencentPurchaseManager--onRestart");
                YSDKApi.onRestart(mActivity);
            }
                break ;
            case -2:{
                LogUtils.d("TencentPurchaseManager--onPause");
                YSDKApi.onPause(mActivity);
            }
                break ;
            case -4:{
                LogUtils.d("TencentPurchaseManager--onStop");
                YSDKApi.onStop(mActivity);
            }
                break ;
            case -6:{
                LogUtils.d("TencentPurchaseManager--onDestroy");
                YSDKApi.onDestroy(mActivity);
            }
                break ;
            case -10:{
                LogUtils.d("TencentPurchaseManager--onKeyDown");
                exit();
            }
                break ;
            case Constant.EVENT.ACTIVITY_ON_CONFIGURATION_CHANGED:{
                LogUtils.d("TencentPurchaseManager--onConfigurationChanged");
                // A payload that is not an Integer leaves the dialog as it is.
                if (obj instanceof Integer) {
                    int orientation = ((Integer) obj).intValue() ;
                    refreshDialog(orientation);
                }
            }
                break ;
            case -9:{
                LogUtils.d("TencentPurchaseManager--onActivityResult");
                if (obj instanceof ActivityResult) {
                    ActivityResult actRes = (ActivityResult) obj;
                    YSDKApi.onActivityResult(actRes.getRequestCode(),  actRes.getResultCode(),  actRes.getData());
                }
            }
                break ;
            case -13:{
                LogUtils.d("TencentPurchaseManager--handleIntent");
                if (obj instanceof Intent) {
                    Intent intent = (Intent)obj;
                    YSDKApi.handleIntent(intent);
                } else {
                    YSDKApi.handleIntent(mActivity.getIntent());
                }
            }
                break ;
            case Constant.EVENT.AUTOMATIC_LOGIN:{
                LogUtils.d("TencentPurchaseManager--AUTOMATIC_LOGIN");
                // Caching the user makes the next login() report success without a dialog.
                if (obj instanceof UserInfo) {
                    mUserInfo = (UserInfo) obj;
                }
            }
                break ;
            case Constant.EVENT.THIRD_LOGIN_SUCCESS:{
                if (obj instanceof String){
                    LogUtils.d("TencentPurchaseManager--THIRD_LOGIN_SUCCESS === ");
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        // Both keys are required. A missing key throws before mUserInfo is
                        // replaced, so the previous value stays in place.
                        String openId = jsonObject.getString("open_id");
                        String token = jsonObject.getString("access_token");
                        mUserInfo = new UserInfo();
                        mUserInfo.setOpenId(openId);
                        mUserInfo.setToken(token);
                        mUserInfo.setAccountType(Constant.COMMON_THIRD_ACCOUNT_TYPE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Re-verification runs even when the JSON failed to parse.
                    mYSDKCallback.payReVerify();
                    if(mDialog != null &&  mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null ;
                    }
                }
            }
            break ;
            case Constant.EVENT.THIRD_CREATE_ORDER_SUCCESS:{
                if (obj instanceof String){
                    LogUtils.d("TencentPurchaseManager--THIRD_CREATE_ORDER_SUCCESS === ");
                    // The order JSON is mapped onto Order and sent straight to recharge through
                    // pay.
                    Order order = JsonUtils.fromJson(obj.toString(), Order.class);
                    pay(order);
                }
            }
            break ;
            case Constant.EVENT.THIRD_GET_SIGN_SUCCESS:{
                if (obj instanceof String){
                    LogUtils.d("TencentPurchaseManager--THIRD_GET_SIGN_SUCCESS === ");
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        jsonObject.getString("sign");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break ;
            case Constant.EVENT.THIRD_LOGIN_FAIL:{
                LogUtils.d("TencentPurchaseManager--THIRD_LOGIN_FAIL");
                // Clearing the flag lets the next login() open the selection dialog.
                isAutomaticLogin = false ;
            }
            break ;
            default:
                break ;
        }
    }

    private void exit() {
        LogUtils.d("TencentPurchaseManager--exit");
        mExitView = new ExitView(mActivity);
        mExitView.setExitCallback(new ExitView.ExitCallback() {
            @Override
            public void exit(int type) {
                // Type 0 closes the login dialog and logs out. Type 1 brings the home screen
                // forward and ends the process. Type 2 reopens a hidden login dialog.
                switch (type) {
                    case 0:
                        if(mDialog != null){
                            mDialog.dismiss();
                            mDialog = null ;
                        }
                        logout();
                        break;
                    case 1:
                        Intent homeIntent = new Intent("android.intent.action.MAIN");
                        homeIntent.addCategory("android.intent.category.HOME");
                        // The home intent starts first, so the launcher is in front when
                        // killProcess ends this app.
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if(mActivity != null ) {
                            mActivity.startActivity(homeIntent);
                        }
                        android.os.Process.killProcess( android.os.Process.myPid());
                        break;
                    case 2:
                        if(mDialog != null && !mDialog.isShowing()){
                            mExitDialog.dismiss();
                            mDialog.show();
                        }
                        break;
                    default:

                        break;
                }
                // After every choice the exit dialog is closed and nulled, so the next exit()
                // builds a dialog around the new ExitView.
                mExitDialog.dismiss();
                mExitDialog = null ;
            }
        });
        if (mExitDialog == null) {
            mExitDialog = new CustomDialog(mActivity);
            mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.setRadius(0);
            // The exit dialog has a fixed size of 314x180 dp in every orientation.
            mExitDialog.setContentView(mExitView , new ViewGroup.LayoutParams(
                    DPUtils.dip2px( mActivity , 314 ),
                    DPUtils.dip2px( mActivity , 180 )));
        }
        if(!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * 刷新界面
     */
    protected void refreshDialog(int orientation) {
        // Requires that login() has already created mLoginView and that it has been attached, so
        // its layout params exist.
        ViewGroup.LayoutParams layoutParams = mLoginView.getLayoutParams();
        layoutParams.width = DPUtils.dip2px( mActivity, orientation == Configuration.ORIENTATION_LANDSCAPE ? 346 : 293);
        layoutParams.height = DPUtils.dip2px( mActivity, orientation == Configuration.ORIENTATION_LANDSCAPE ? 215 : 281);
        mLoginView.setLayoutParams(layoutParams);
        mLoginView.refreshView(orientation);
    }

    @Override
    public String[] getPermissions() {
        // The returned array is the field itself: storage read, storage write and phone state.
        return permissions;
    }

}
