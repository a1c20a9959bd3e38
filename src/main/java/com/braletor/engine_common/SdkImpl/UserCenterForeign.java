/*
 * Adapts the engine's user-center, lifecycle, share and Facebook interfaces onto the static
 * Initialization facade of the track SDK and the FirebaseShare helper, as one lazily created
 * singleton. A single flag, fixed once in the private constructor from the "UserCenterSdk"
 * configuration key, decides whether anything happens. When it is off, the methods make no SDK
 * calls, and the two string getters return an empty string. When it is on, forwarding methods log
 * a tag and pass their arguments straight through, and the listener setters wrap the engine
 * listener in an SDK callback that relays each event. Callers reach the object only through
 * getInstance, so the configuration is read when that first call builds the instance.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IFacebook;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IUserCenter;
import com.braletor.engine_common.listener.IUserCenterShare;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.jkjoy.firebaselib.event.GameFriendsProvider;
import com.jkjoy.firebaselib.listener.ShareListener;
import com.jkjoy.firebaselib.share.FirebaseShare;
import com.track.sdk.Initialization;
import com.track.sdk.oauth.LoginListener;

public class UserCenterForeign implements IUserCenter, ILifeCycle, IUserCenterShare, IFacebook {

    /**
     * Holds the one shared instance. Being volatile, a write made inside the lock in getInstance
     * is visible to threads that take the unlocked fast path.
     */
    private static volatile UserCenterForeign userCenter = null;

    /**
     * 是否启用海外用户中心sdk
     */
    private boolean sdkWorked;
    /**
     * Field initialisers run before the constructor body, so the switch below already sees the
     * configured value. The key is read only when getInstance first builds the instance, so a
     * later change in SdkConfig does not alter sdkWorked on this object.
     */
    private String userCenterSdk = SdkConfig.getInstance().getKey("UserCenterSdk");
    private static final String LOCAL = "local";
    private static final String FOREIGH = "foreign";
    private static final String FALSE = "false";

    private UserCenterForeign(){
        LogUtils.d("UserCenterForeign--userCenterSdk:"+userCenterSdk);
        // A String switch compares with equals, so matching is case-sensitive. Only the exact text
        // "foreign" enables the SDK; "Foreign" or "foreign " falls to the default branch and
        // leaves it off.
        switch (userCenterSdk){
            // "local" and "false" share one branch and both disable the SDK, the same result as
            // the default branch.
            case LOCAL:
            case FALSE:
                sdkWorked = false;
                break;
            case FOREIGH:
                sdkWorked = true;
                break;
            // Any value not listed above also disables the SDK rather than raising an error, so a
            // typo in the configuration silently turns every forwarding method into a no-op.
            default:
                sdkWorked = false;
                break;
        }
        LogUtils.d("UserCenterForeign--sdkWorked:"+sdkWorked);
    }

    /**
     * Double-checked lazy initialization on a volatile field, so no thread sees a partly built
     * instance.
     */
    public static UserCenterForeign getInstance() {
        // The unlocked check lets every call after the first return the existing instance without
        // taking the class lock.
        if (userCenter == null) {
            synchronized (UserCenterForeign.class) {
                // Re-checked under the lock because two threads can both pass the first check;
                // only the one that enters first creates the instance, and the other returns it.
                if (userCenter == null) {
                    userCenter = new UserCenterForeign();
                }
            }
        }
        return userCenter;
    }

    @Override
    public void init(Context context) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--init");
            Initialization.init(context);
        }
    }

    @Override
    public void setLoaderListener(ILoaderLister listener) {
        // Reports loading as finished at once, on the calling thread, before this method returns.
        // When the SDK is off the listener is never called, so a caller waiting on this callback
        // gets nothing from this class.
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--setLoaderListener");
            listener.onSuccess();
        }
    }

    @Override
    public void showLogin(Activity activity) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--showLogin");
            Initialization.showLogin(activity);
        }
    }

    @Override
    public void showPermissions(Activity activity) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--showPermissions");
            Initialization.showPermissions(activity);
        }
    }

    @Override
    public String getPhoneMessages() {
        // In the disabled state an empty string is returned instead of calling into the SDK, so
        // callers still receive a non-null value.
        if (!sdkWorked){
            return "";
        }
        return Initialization.getPhoneMessages();
    }

    @Override
    public String getPhoneNotchInfo() {
        if (!sdkWorked){

        }
        // An empty string is returned in both states; the flag check above does not change the
        // result.
        return "";
    }

    @Override
    public void logout() {
        if (sdkWorked) {
            Initialization.logout();
        }
    }

    @Override
    public void stepStart(Object... objs) {
        if (sdkWorked) {
            // The varargs array is handed on unchanged as the SDK method's own varargs argument.
            // The number, order and types of values are whatever the caller supplied; nothing is
            // checked or converted here. The step, task, log, event and currency methods below
            // follow the same pattern.
            Initialization.startStep(objs);
        }
    }

    @Override
    public void stepEnd(Object... objs) {
        if (sdkWorked) {
            Initialization.finishStep(objs);
        }
    }

    @Override
    public void accountAuthToGameTime() {
        if (sdkWorked) {
            Initialization.accountAuthToGameTime();
        }
    }

    @Override
    public void taskStart(Object... objs) {
        if (sdkWorked) {
            Initialization.startTask(objs);
        }
    }


    @Override
    public void taskProcessing(Object... objs) {
        if (sdkWorked) {
            Initialization.processingTask(objs);
        }
    }

    @Override
    public void taskFinish(Object... objs) {
        if (sdkWorked) {
            Initialization.finishTask(objs);
        }
    }

    @Override
    public void postCrashLog(Object... objs) {
        if (sdkWorked) {
            // Crash and error reports pass the same gate as everything else, so with the SDK off
            // they are dropped without any log line.
            Initialization.postCrashLog(objs);
        }
    }

    @Override
    public void postErrorLog(Object... objs) {
        if (sdkWorked) {
            Initialization.postErrorLog(objs);
        }
    }

    @Override
    public void operateFinal(Object... objs) {
        if (sdkWorked) {
            Initialization.operateFinal(objs);
        }
    }

    @Override
    public void roleLogin(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--roleLogin");
            Initialization.roleLogin(objs);
        }
    }

    @Override
    public void roleRegister(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--roleRegister");
            Initialization.roleRegister(objs);
        }
    }

    @Override
    public void goToWeb(String url, int ratio) {
        if (sdkWorked) {
            // The URL and ratio are forwarded untouched; any validation of either value is left to
            // the SDK.
            Initialization.goToWeb(url, ratio);
        }
    }

    @Override
    public void customizeEvent(Object... objs) {
        if (sdkWorked) {
            Initialization.customizeEvent(objs);
        }
    }

    @Override
    public void adCustomizeEvent(Object... objs) {
        if (sdkWorked) {
            Initialization.adCustomizeEvent(objs);
        }
    }

    @Override
    public void customizeEventToALiYun(Object... objs) {

    }

    @Override
    public void addThirdUser(int accountType, String accountName, String pwd, String accessToken, String openid,
                             String tokenType, String nickName, String jkExtInfo) {
        if (!sdkWorked) {

        }
    }

    @Override
    public void gotoMarket() {
        if (!sdkWorked){

        }
    }

    @Override
    public void setSensorListener(ISensorListener listener) {
        if (!sdkWorked){

        }
    }

    @Override
    public void startGravitySensor() {
        if (!sdkWorked){

        }
    }

    @Override
    public void startGyroscopeSensor() {
        if (!sdkWorked){

        }
    }

    @Override
    public void startVibrate(long milliseconds) {
        if (!sdkWorked){

        }
    }

    @Override
    public void launchPurchase(String iapId, String cpOrderId, String extraParams,
                               int realCurrencyAmount, String realCurrencyType, int serverId,
                               String roleId, String roleName, int roleCreateTime,
                               int roleLevel, int vipLevel, String goodsName) {
        if (!sdkWorked){

        }
    }

    @Override
    public void restartApp() {
        if (sdkWorked){
            Initialization.restartApp();
        }
    }

    /**
     * Only onCreate receives the activity; onStop, onDestroy and onRestart take no argument and
     * report to the SDK without naming an activity.
     */
    @Override
    public void onCreate(Activity activity) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onCreate");
            Initialization.onActivityCreate(activity);
        }
    }

    @Override
    public void onStart() {
        if (!sdkWorked){

        }
    }

    @Override
    public void onResume(Activity activity) {
        // Activity resume is reported first, then a page start named by
        // activity.getLocalClassName(), the class name relative to the application package. For
        // example, com.example.game.ui.MainActivity in package com.example.game gives
        // "ui.MainActivity".
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onResume");
            Initialization.onActivityResume();
            Initialization.onPageStart(activity, activity.getLocalClassName());
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onPause");
            // Mirrors onResume in the same order, activity pause and then page end, so each page
            // start sent on resume is closed by the next pause.
            Initialization.onActivityPause();
            Initialization.onPageEnd();
        }
    }

    @Override
    public void onStop() {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onStop");
            Initialization.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onDestroy");
            Initialization.onActivityDestroy();
        }
    }

    /**
     * Returns false in every state; no SDK is consulted for the back key.
     */
    @Override
    public boolean onBackPressed() {


        return false;
    }

    /**
     * This no-argument overload from the lifecycle interface does nothing. Results that carry data
     * arrive through the three-argument onActivityResult further down, which forwards them to
     * FirebaseShare.
     */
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
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onRestart");
            Initialization.onActivityRestart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void logEvent(String eventName) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logEvent");
            Initialization.logEvent(eventName);
        }
    }

    @Override
    public void logPurchase(double purchaseAmount, String amountType) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logEvent");
            Initialization.logPurchase(purchaseAmount, amountType);
        }
    }

    @Override
    public void getFriendList(final IGameFriendsListener listener) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--getFriendList");
            // Wraps the engine listener in the SDK's friends callback. Both the data and the error
            // are relayed unchanged as strings, and a null engine listener makes the wrapper drop
            // the result instead of calling through it.
            Initialization.getFriends(new GameFriendsProvider.OnGameFriendsListener() {
                @Override
                public void onCompleted(String data) {
                    LogUtils.d("UserCenterForeign--getFriendList--onCompleted");
                    if (listener != null) {
                        listener.onCompleted(data);
                    }
                }

                @Override
                public void onError(String error) {
                    LogUtils.d("UserCenterForeign--getFriendList--onError");
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        }
    }

    @Override
    public void logAchievedLevelEvent(String level) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logAchievedLevelEvent");
            Initialization.logAchievedLevelEvent(level);
        }
    }

    @Override
    public void logCompletedTutorialEvent(String contentId, boolean success) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logCompletedTutorialEvent");
            Initialization.logCompletedTutorialEvent(contentId, success);
        }
    }

    @Override
    public void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logPurchasedEvent");
            Initialization.logPurchasedEvent(playerId, numItems, contentType, contentId, currency, price);
        }
    }

    @Override
    public void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logJoinGroupEvent");
            Initialization.logJoinGroupEvent(groupName, playerId, joinGroupTime);
        }
    }

    @Override
    public void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--logCreateGroupEvent");
            Initialization.logCreateGroupEvent(groupName, playerId, createGroupTime, groupType);
        }
    }

    @Override
    public void setThirdLoginListener(final IThirdLoginListener listener) {

    }

    @Override
    public void setLoginListener(ILoginListener listener) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--setLoginListener");
            // The wrapper replaces any login listener set earlier through the SDK, and it captures
            // this engine listener. With the SDK off, no wrapper is registered, so login, logout
            // and error events never reach the engine.
            Initialization.setLoginListener(new LoginListener() {
                @Override
                public void onLoginSuccess(String username, String nickname, int userId, String token, String extraInfo, String portrait) {
                    LogUtils.d("UserCenterForeign--onLoginSuccess");
                    // Maps the SDK's login result onto the engine callback. The first argument is
                    // an empty string and the third is 0. The int userId is converted with
                    // String.valueOf and passed in both the fourth and sixth positions, so userId
                    // 42 arrives as "42" twice. nickname, extraInfo and portrait are not
                    // forwarded.
                    listener.onLoginSuccess("", username, 0, String.valueOf(userId), token, String.valueOf(userId));
                }

                @Override
                public void onLogoutSuccess() {
                    LogUtils.d("UserCenterForeign--onLogoutSuccess");
                    listener.onLogoutSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    LogUtils.d("UserCenterForeign--onError");
                    // The error code and message are passed through unchanged, so the engine sees
                    // the SDK's own codes.
                    listener.onError(code, message);
                }
            });
        }
    }

    @Override
    public void setCreateOrderListener(ICreateOrderListener listener) {

    }

    @Override
    public void setObtainSignListener(IObtainSignListener listener) {

    }

    @Override
    public void setPayListener(IPayListener listener) {

    }

    /**
     * Of the payment events, payRequest, paySuccess and payCancel only write a log line. Only
     * payFail and alterCurrency reach the SDK.
     */
    @Override
    public void payRequest(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--gamePayRequest");
        }
    }

    @Override
    public void paySuccess(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--paySuccess");
        }
    }

    @Override
    public void payFail(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--payFail");
            Initialization.payFail(objs);
        }
    }

    @Override
    public void payCancel(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--payCancel");
        }
    }

    @Override
    public void alterCurrency(Object... objs) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--alterCurrency");
            Initialization.alterCurrency(objs);
        }
    }

    @Override
    public void loginThirdAccount(String thirdUserInfo) {

    }

    @Override
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime,
                               int roleLevel, int vipLevel, String paymentType, String goodsName) {

    }

    @Override
    public void launchPurchase(String orderStr) {

    }

    @Override
    public void obtainSign(String signStr, String signType) {

    }

    @Override
    public void queryOrder(String jkOrderId) {

    }

    @Override
    public void commonPayVerify(String orderInfo) {

    }

    @Override
    public void renewPostCommonPayVerify(String extraStr) {

    }

    @Override
    public void setPhotoAlbumListener(IPhotoAlbumListener listener) {

    }

    @Override
    public void jumpPhotoAlbum() {

    }

    @Override
    public void setFloatViewLocation(int location) {

    }

    @Override
    public void setFloatViewLocation(int location, int dx, int dy) {

    }

    /**
     * Sharing goes through FirebaseShare rather than Initialization, but it obeys the same flag.
     * With the SDK off, no share call, result or listener reaches FirebaseShare.
     */
    @Override
    public void shareInit(Activity activity) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--shareInit");
            FirebaseShare.init(activity);
        }
    }

    @Override
    public void googleShare(String text, String imagePath, String url) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--googleShare");
            FirebaseShare.googleShare(text, imagePath, url);
        }
    }

    @Override
    public void facebookShare(String text, String url) {
        if (sdkWorked) {
            // The log tags "facebookShare2" (text and URL) and "facebookShare1" (image path) tell
            // the two overloads apart in logs.
            LogUtils.d("UserCenterForeign--facebookShare2");
            FirebaseShare.facebookShare(text, url);
        }
    }

    @Override
    public void facebookShare(String imagePath) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--facebookShare1");
            FirebaseShare.facebookShare(imagePath);
        }
    }

    @Override
    public void twitterShare(String text, String imagePath, String url) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--twitterShare");
            FirebaseShare.twitterShare(text, imagePath, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to FirebaseShare as-is; the request code is not filtered here, so
        // FirebaseShare decides which results concern it.
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--onActivityResult3");
            FirebaseShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void unregisterBroadrecevicer() {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--unregisterBroadrecevicer");
            FirebaseShare.unregisterBroadrecevicer();
        }
    }

    @Override
    public void setOnShareListener(final IShareListener iShareListener) {
        if (sdkWorked) {
            LogUtils.d("UserCenterForeign--setOnShareListener");
            // Each share outcome is logged and then relayed to the engine listener with no
            // arguments, so the engine learns only whether the share succeeded, was cancelled or
            // failed, not why.
            FirebaseShare.setOnShareListener(new ShareListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d("UserCenterForeign--onSuccess");
                    iShareListener.onSuccess();
                }

                @Override
                public void onCancel() {
                    LogUtils.d("UserCenterForeign--onCancel");
                    iShareListener.onCancel();
                }

                @Override
                public void onError() {
                    LogUtils.d("UserCenterForeign--onError");
                    iShareListener.onError();
                }
            });
        }
    }
}
