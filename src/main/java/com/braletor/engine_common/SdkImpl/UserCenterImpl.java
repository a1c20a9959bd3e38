/*
 * Routes the engine's user-center calls to one of two backing implementations. The choice is made
 * once, from the "UserCenterSdk" configuration key, when the single shared instance is built. The
 * value "foreign" selects UserCenterForeign and "local" selects UserCenterChina; only that
 * delegate is created, and the other field stays null. Each method logs a debug tag and then
 * switches on the same stored string, so a call can reach only the delegate that exists. Some
 * operations are wired for one mode only and do nothing in the other. Any other configured value
 * turns every forwarding method into a logged no-op.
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

/**
 * Holds no per-call state. Its whole state is the mode string and the one delegate fixed in the
 * constructor, so every method reads these fields and never writes them.
 */
public class UserCenterImpl implements IUserCenter, ILifeCycle,IUserCenterShare,IFacebook {
    /**
     * Assigned only in the constructor and never reassigned, so the routing picked on the first
     * getInstance call lasts for the life of the process.
     */
    private String userCenterSdk;
    /**
     * Non-null only when the mode equals FOREIGH. Every dereference sits under that case, so in
     * any other mode it is never touched.
     */
    private UserCenterForeign userCenterForeign;
    /**
     * Non-null only when the mode equals LOCAL. Like the foreign field, it is read only inside the
     * LOCAL case of each switch.
     */
    private UserCenterChina userCenterChina;
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked first check of
     * getInstance also sees the fields the constructor wrote.
     */
    private static volatile UserCenterImpl userCenter = null;
    /**
     * A String switch compares with equals, so matching is exact and case-sensitive: "Foreign" or
     * "foreign " falls through to default.
     */
    private static final String FOREIGH = "foreign";
    private static final String LOCAL = "local";
    private static final String FALSE = "false";

    /**
     * This no-argument variant does nothing. The three-argument onActivityResult overload below is
     * the one that forwards results to a delegate.
     */
    @Override
    public void onActivityResult() {

    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check, done under the class lock, stops two threads that both saw null from each
     * building an instance, which would read the config twice and fetch delegates twice.
     */
    public static UserCenterImpl getInstance() {
        if (userCenter == null) {
            synchronized (UserCenterImpl.class) {
                if (userCenter == null) {
                    userCenter = new UserCenterImpl();
                }
            }
        }
        return userCenter;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance and the mode is read a single
     * time.
     */
    private UserCenterImpl() {
        // The key is read only here. Changing the configuration after the first getInstance call
        // does not change this instance's routing.
        userCenterSdk = SdkConfig.getInstance().getKey("UserCenterSdk");
        LogUtils.d("UserCenterImpl--userCenterSdk:" + userCenterSdk);
        // If getKey yields null, this String switch throws NullPointerException. The exception
        // leaves getInstance before the assignment, so userCenter stays null and the next call
        // tries construction again.
        switch (userCenterSdk) {
            case FOREIGH:
                // Only the delegate for the chosen mode is fetched, through its own getInstance.
                // The other delegate is never created by this class.
                userCenterForeign = UserCenterForeign.getInstance();
                break;
            case LOCAL:
                userCenterChina = UserCenterChina.getInstance();
                break;
            // For any unrecognised value, both delegate fields stay null. Every later switch then
            // lands in its default branch, so no method dereferences them.
            default:
                break;
        }
    }

    /**
     * Forwards the context to whichever delegate the mode selected. In an unrecognised mode only
     * the log line runs.
     */
    @Override
    public void init(Context context) {
        LogUtils.d("UserCenterImpl--init");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.init(context);
                break;
            case LOCAL:
                userCenterChina.init(context);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the loader listener to the active delegate. This class keeps no copy, so the delegate
     * alone decides when the listener is called.
     */
    @Override
    public void setLoaderListener(ILoaderLister listener) {
        LogUtils.d("UserCenterImpl--setLoaderListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setLoaderListener(listener);
                break;
            case LOCAL:
                userCenterChina.setLoaderListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the activity that hosts the login UI. Both modes support it.
     */
    @Override
    public void showLogin(Activity activity) {
        LogUtils.d("UserCenterImpl--showLogin");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.showLogin(activity);
                break;
            case LOCAL:
                userCenterChina.showLogin(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The varargs array reaches the delegate as the same array object. For example,
     * roleLogin("r1", 5) gives obj = ["r1", 5], and the delegate receives that two-element array,
     * not an array wrapping it.
     */
    @Override
    public void roleLogin(Object... obj) {
        LogUtils.d("UserCenterImpl--roleLogin");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.roleLogin(obj);
                break;
            case LOCAL:
                userCenterChina.roleLogin(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Same varargs pass-through as roleLogin, sent to whichever delegate is active.
     */
    @Override
    public void roleRegister(Object... obj) {
        LogUtils.d("UserCenterImpl--roleRegister");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.roleRegister(obj);
                break;
            case LOCAL:
                userCenterChina.roleRegister(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Wired for foreign mode only. With "local" configured, no case matches, so the call only logs
     * and returns.
     */
    @Override
    public void shareInit(Activity activity) {
        LogUtils.d("UserCenterImpl--shareInit");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.shareInit(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Foreign only. The text, image path and URL pass unchanged, in the same order.
     */
    @Override
    public void googleShare(String text, String imagePath, String url) {
        LogUtils.d("UserCenterImpl--googleShare");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.googleShare(text, imagePath, url);
                break;
            default:
                break;
        }
    }
    /**
     * Logs "facebookShare2" so logs can tell it apart from the one-argument overload, which logs
     * "facebookShare1". Foreign only.
     */
    @Override
    public void facebookShare(String text ,String url) {
        LogUtils.d("UserCenterImpl--facebookShare2");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.facebookShare(text ,url);
                break;
            default:
                break;
        }
    }
    /**
     * The image-only overload. Like the other share methods, it reaches the foreign delegate only.
     */
    @Override
    public void facebookShare(String imagePath) {
        LogUtils.d("UserCenterImpl--facebookShare1");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.facebookShare(imagePath);
                break;
            default:
                break;
        }
    }
    /**
     * Foreign only. The arguments keep their order, and all three are Strings, so reordering them
     * here would compile yet mix up the values.
     */
    @Override
    public void twitterShare(String text, String imagePath, String url) {
        LogUtils.d("UserCenterImpl--twitterShare");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.twitterShare(text, imagePath, url);
                break;
            default:
                break;
        }
    }
    /**
     * Forwards activity results to either delegate. Unlike the no-argument overload, it also logs
     * a distinct "onActivityResult3" tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("UserCenterImpl--onActivityResult3");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onActivityResult(requestCode, resultCode, data);
                break;
            case LOCAL:
                userCenterChina.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Only the foreign delegate is asked to unregister. In local mode the call does nothing here.
     */
    @Override
    public void unregisterBroadrecevicer() {
        LogUtils.d("UserCenterImpl--unregisterBroadrecevicer");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.unregisterBroadrecevicer();
                break;
            default:
                break;
        }
    }

    /**
     * Foreign only. In local mode the listener is neither stored nor forwarded, so it is never
     * called through this class.
     */
    @Override
    public void setOnShareListener(IShareListener iShareListener) {
        LogUtils.d("UserCenterImpl--setOnShareListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setOnShareListener(iShareListener);
                break;
            default:
                break;
        }
    }

    /**
     * The log tag reads "gamePayRequest", not the method name, which matters when searching logs
     * for this call. Both modes forward the varargs array unchanged.
     */
    @Override
    public void payRequest(Object... obj) {
        LogUtils.d("UserCenterImpl--gamePayRequest");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.payRequest(obj);
                break;
            case LOCAL:
                userCenterChina.payRequest(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a payment success to the active delegate, passing the varargs array as received.
     */
    @Override
    public void paySuccess(Object... obj) {
        LogUtils.d("UserCenterImpl--paySuccess");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.paySuccess(obj);
                break;
            case LOCAL:
                userCenterChina.paySuccess(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a payment failure. It uses the same two-mode routing as paySuccess.
     */
    @Override
    public void payFail(Object... obj) {
        LogUtils.d("UserCenterImpl--payFail");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.payFail(obj);
                break;
            case LOCAL:
                userCenterChina.payFail(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a cancelled payment. Like the other payment outcomes, both modes forward the
     * arguments.
     */
    @Override
    public void payCancel(Object... obj) {
        LogUtils.d("UserCenterImpl--payCancel");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.payCancel(obj);
                break;
            case LOCAL:
                userCenterChina.payCancel(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Both modes receive the varargs array as given. This layer never reads or checks its
     * contents.
     */
    @Override
    public void alterCurrency(Object... obj) {
        LogUtils.d("UserCenterImpl--alterCurrency");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.alterCurrency(obj);
                break;
            case LOCAL:
                userCenterChina.alterCurrency(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Registered with both kinds of delegate. The same listener object is passed on, not wrapped.
     */
    @Override
    public void setLoginListener(ILoginListener iloginListener) {
        LogUtils.d("UserCenterImpl--setLoginListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setLoginListener(iloginListener);
                break;
            case LOCAL:
                userCenterChina.setLoginListener(iloginListener);
                break;
            default:
                break;
        }
    }

    /**
     * Local only. The FOREIGH case breaks without forwarding, so in foreign mode the pay listener
     * is silently dropped.
     */
    @Override
    public void setPayListener(IPayListener iPayListener) {
        LogUtils.d("UserCenterImpl--setPayListener");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.setPayListener(iPayListener);
                break;
            default:
                break;
        }
    }
    /**
     * Starts from an empty string, so in an unrecognised mode the caller gets "" rather than null.
     * In the two known modes, it returns exactly what the delegate returns.
     */
    @Override
    public String getPhoneNotchInfo() {
        LogUtils.d("UserCenterImpl--getPhoneNotchInfo");
        // The default result for an unrecognised mode. It is replaced only when a case matches.
        String notch_info = "";
        switch (userCenterSdk) {
            case FOREIGH:
                notch_info=userCenterForeign.getPhoneNotchInfo();
                break;
            case LOCAL:
                notch_info=userCenterChina.getPhoneNotchInfo();
                break;
            default:
                break;
        }
        return notch_info;
    }

    /**
     * Both modes forward the activity used to show the permission UI.
     */
    @Override
    public void showPermissions(Activity activity) {
        LogUtils.d("UserCenterImpl--showPermissions");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.showPermissions(activity);
                break;
            case LOCAL:
                userCenterChina.showPermissions(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same pattern as getPhoneNotchInfo: it returns "" when no case matches and the
     * delegate's value otherwise.
     */
    @Override
    public String getPhoneMessages() {
        LogUtils.d("UserCenterImpl--getPhoneMessages");
        // Kept as "" unless a delegate call overwrites it below.
        String device_info = "";
        switch (userCenterSdk) {
            case FOREIGH:
                device_info=userCenterForeign.getPhoneMessages();
                break;
            case LOCAL:
                device_info=userCenterChina.getPhoneMessages();
                break;
            default:
                break;
        }
        return device_info;
    }

    /**
     * Logs out through the active delegate. This class holds no session state of its own to clear.
     */
    @Override
    public void logout() {
        LogUtils.d("UserCenterImpl--logout");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logout();
                break;
            case LOCAL:
                userCenterChina.logout();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the step-start arguments as one array to either delegate.
     */
    @Override
    public void stepStart(Object... obj) {
        LogUtils.d("UserCenterImpl--stepStart");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.stepStart(obj);
                break;
            case LOCAL:
                userCenterChina.stepStart(obj);
                break;
            default:
                break;
        }
    }

    /**
     * The counterpart to stepStart, routed the same way. Any pairing between the two calls is left
     * to the delegate.
     */
    @Override
    public void stepEnd(Object... obj) {
        LogUtils.d("UserCenterImpl--stepEnd");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.stepEnd(obj);
                break;
            case LOCAL:
                userCenterChina.stepEnd(obj);
                break;
            default:
                break;
        }
    }
    /**
     * Takes no arguments and forwards to the active delegate in both modes.
     */
    @Override
    public void accountAuthToGameTime() {
        LogUtils.d("UserCenterImpl--accountAuthToGameTime");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.accountAuthToGameTime();
                break;
            case LOCAL:
                userCenterChina.accountAuthToGameTime();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the task-start arguments as one array to either delegate.
     */
    @Override
    public void taskStart(Object... obj) {
        LogUtils.d("UserCenterImpl--taskStart");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.taskStart(obj);
                break;
            case LOCAL:
                userCenterChina.taskStart(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Sits between taskStart and taskFinish in name, but this layer enforces no order among the
     * three calls.
     */
    @Override
    public void taskProcessing(Object... obj) {
        LogUtils.d("UserCenterImpl--taskProcessing");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.taskProcessing(obj);
                break;
            case LOCAL:
                userCenterChina.taskProcessing(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the task-finish arguments to the active delegate, in both modes.
     */
    @Override
    public void taskFinish(Object... obj) {
        LogUtils.d("UserCenterImpl--taskFinish");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.taskFinish(obj);
                break;
            case LOCAL:
                userCenterChina.taskFinish(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Crash-log data reaches the active delegate as given. This layer does no formatting or
     * filtering.
     */
    @Override
    public void postCrashLog(Object... obj) {
        LogUtils.d("UserCenterImpl--postCrashLog");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.postCrashLog(obj);
                break;
            case LOCAL:
                userCenterChina.postCrashLog(obj);
                break;
            default:
                break;
        }
    }

    /**
     * The same pass-through as postCrashLog, used for error logs.
     */
    @Override
    public void postErrorLog(Object... obj) {
        LogUtils.d("UserCenterImpl--postErrorLog");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.postErrorLog(obj);
                break;
            case LOCAL:
                userCenterChina.postErrorLog(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to the active delegate in both modes.
     */
    @Override
    public void operateFinal(Object... obj) {
        LogUtils.d("UserCenterImpl--operateFinal");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.operateFinal(obj);
                break;
            case LOCAL:
                userCenterChina.operateFinal(obj);
                break;
            default:
                break;
        }
    }

    /**
     * The URL and level pass through unchanged. Any check on their values happens, if at all, in
     * the delegate.
     */
    @Override
    public void goToWeb(String url, int level) {
        LogUtils.d("UserCenterImpl--goToWeb");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.goToWeb(url, level);
                break;
            case LOCAL:
                userCenterChina.goToWeb(url, level);
                break;
            default:
                break;
        }
    }

    /**
     * A generic event with varargs data, forwarded in both modes.
     */
    @Override
    public void customizeEvent(Object... obj) {
        LogUtils.d("UserCenterImpl--customizeEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.customizeEvent(obj);
                break;
            case LOCAL:
                userCenterChina.customizeEvent(obj);
                break;
            default:
                break;
        }
    }

    /**
     * The same routing as customizeEvent, under its own method and log tag.
     */
    @Override
    public void adCustomizeEvent(Object... obj) {
        LogUtils.d("UserCenterImpl--adCustomizeEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.adCustomizeEvent(obj);
                break;
            case LOCAL:
                userCenterChina.adCustomizeEvent(obj);
                break;
            default:
                break;
        }
    }

    /**
     * Forwarded in both modes. No case here is specific to the event destination.
     */
    @Override
    public void customizeEventToALiYun(Object... obj) {
        LogUtils.d("UserCenterImpl--customizeEventToALiYun");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.customizeEventToALiYun(obj);
                break;
            case LOCAL:
                userCenterChina.customizeEventToALiYun(obj);
                break;
            default:
                break;
        }
    }

    /**
     * All eight arguments keep their order. Six of them are Strings, so swapping any two here
     * would compile and silently pass the wrong values.
     */
    @Override
    public void addThirdUser(int accountType, String accountName, String pwd, String accessToken, String openid, String tokenType, String nickName, String jkExtInfo) {
        LogUtils.d("UserCenterImpl--addThirdUser");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.addThirdUser(accountType,  accountName,  pwd,  accessToken,  openid,  tokenType,  nickName,  jkExtInfo);
                break;
            case LOCAL:
                userCenterChina.addThirdUser(accountType,  accountName,  pwd,  accessToken,  openid,  tokenType,  nickName,  jkExtInfo);
                break;
            default:
                break;
        }
    }
    /**
     * Forwards to the active delegate in both modes and takes no arguments.
     */
    @Override
    public void gotoMarket() {
        LogUtils.d("UserCenterImpl--gotoMarket");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.gotoMarket();
                break;
            case LOCAL:
                userCenterChina.gotoMarket();
                break;
            default:
                break;
        }
    }

    /**
     * Both modes receive the listener. The sensor start methods below then report through whatever
     * the delegate registered.
     */
    @Override
    public void setSensorListener(ISensorListener sensorListener) {
        LogUtils.d("UserCenterImpl--setSensorListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setSensorListener(sensorListener);
                break;
            case LOCAL:
                userCenterChina.setSensorListener(sensorListener);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the gyroscope through the active delegate. Results arrive via the listener set with
     * setSensorListener, if the delegate uses it.
     */
    @Override
    public void startGyroscopeSensor() {
        LogUtils.d("UserCenterImpl--startGyroscopeSensor");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.startGyroscopeSensor();
                break;
            case LOCAL:
                userCenterChina.startGyroscopeSensor();
                break;
            default:
                break;
        }
    }

    /**
     * The same routing as startGyroscopeSensor, for the gravity sensor.
     */
    @Override
    public void startGravitySensor() {
        LogUtils.d("UserCenterImpl--startGravitySensor");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.startGravitySensor();
                break;
            case LOCAL:
                userCenterChina.startGravitySensor();
                break;
            default:
                break;
        }
    }
    /**
     * The long interval passes through untouched. This class applies no unit conversion or bounds
     * check.
     */
    @Override
    public void startVibrate(long intervalTime) {
        LogUtils.d("UserCenterImpl--startVibrate");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.startVibrate(intervalTime);
                break;
            case LOCAL:
                userCenterChina.startVibrate(intervalTime);
                break;
            default:
                break;
        }
    }

    /**
     * The twelve-argument overload reaches both modes, with arguments in declaration order. The
     * money amount and role values are ints and are passed on with no conversion.
     */
    @Override
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        LogUtils.d("UserCenterImpl--launchPurchase");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                break;
            case LOCAL:
                userCenterChina.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to the active delegate in both modes.
     */
    @Override
    public void restartApp() {
        LogUtils.d("UserCenterImpl--restartApp");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.restartApp();
                break;
            case LOCAL:
                userCenterChina.restartApp();
                break;
            default:
                break;
        }
    }
    /**
     * Lifecycle calls that take an Activity forward it as given. Both modes receive onCreate.
     */
    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("UserCenterImpl--onCreate");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onCreate(activity);
                break;
            case LOCAL:
                userCenterChina.onCreate(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so unlike onResume or onStop, neither delegate is told about onStart.
     */
    @Override
    public void onStart() {

    }

    /**
     * Forwarded in both modes with the resumed activity.
     */
    @Override
    public void onResume(Activity activity) {
        LogUtils.d("UserCenterImpl--onResume");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onResume(activity);
                break;
            case LOCAL:
                userCenterChina.onResume(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Forwarded in both modes with the paused activity.
     */
    @Override
    public void onPause(Activity activity) {
        LogUtils.d("UserCenterImpl--onPause");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onPause(activity);
                break;
            case LOCAL:
                userCenterChina.onPause(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Takes no activity here, and forwards with no arguments to either delegate.
     */
    @Override
    public void onStop() {
        LogUtils.d("UserCenterImpl--onStop");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onStop();
                break;
            case LOCAL:
                userCenterChina.onStop();
                break;
            default:
                break;
        }
    }

    /**
     * Forwarded in both modes. The singleton and its delegate reference stay in place afterwards.
     */
    @Override
    public void onDestroy() {
        LogUtils.d("UserCenterImpl--onDestroy");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onDestroy();
                break;
            case LOCAL:
                userCenterChina.onDestroy();
                break;
            default:
                break;
        }
    }



    /**
     * The request code, permission names and grant results are passed unchanged. The two arrays
     * are handed on as the same objects.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("UserCenterImpl--onRequestPermissionsResult");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onRequestPermissionsResult(requestCode ,permissions, grantResults);
                break;
            case LOCAL:
                userCenterChina.onRequestPermissionsResult(requestCode ,permissions, grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns false without consulting either delegate.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Empty; neither delegate is notified.
     */
    @Override
    public void onSaveInstanceState() {

    }

    /**
     * Empty; no intent is forwarded.
     */
    @Override
    public void onNewIntent() {

    }

    /**
     * Forwarded in both modes, with no arguments.
     */
    @Override
    public void onRestart() {
        LogUtils.d("UserCenterImpl--onRestart");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.onRestart();
                break;
            case LOCAL:
                userCenterChina.onRestart();
                break;
            default:
                break;
        }
    }

    /**
     * Foreign only. The LOCAL case is written out but empty, so local mode drops the event.
     */
    @Override
    public void logEvent(String eventName) {
        LogUtils.d("UserCenterImpl--logEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logEvent(eventName);
                break;
            case LOCAL:
                break;
            default:
                break;
        }
    }

    /**
     * Foreign only. The amount and currency are passed unchanged, and local mode ignores the call.
     */
    @Override
    public void logPurchase(double purchaseAmount, String currency) {
        LogUtils.d("UserCenterImpl--logPurchase");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logPurchase(purchaseAmount, currency);
                break;
            case LOCAL:
                break;
            default:
                break;
        }
    }

    /**
     * Foreign only. In local mode the friends listener is never handed on, so it receives no
     * callback through this class.
     */
    @Override
    public void getFriendList(IGameFriendsListener iGameFriendsListener) {
        LogUtils.d("UserCenterImpl--getFriendList");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.getFriendList(iGameFriendsListener);
                break;
            case LOCAL:
                break;
            default:
                break;
        }
    }

    /**
     * LOCAL has no break and falls into default, which just breaks. Local mode is therefore a
     * no-op, exactly like an unknown mode.
     */
    @Override
    public void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        LogUtils.d("UserCenterImpl--logJoinGroupEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logJoinGroupEvent(groupName,playerId,joinGroupTime);
                   break;
            case LOCAL:
            default:
                break;
        }
    }

    /**
     * Foreign only. LOCAL falls through to the default no-op.
     */
    @Override
    public void logCompletedTutorialEvent(String name, boolean success) {
        LogUtils.d("UserCenterImpl--logCompletedTutorialEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logCompletedTutorialEvent(name,success);
                break;
            case LOCAL:
            default:
                break;
        }
    }

    /**
     * Foreign only, with the level passed as a String. Local mode does nothing.
     */
    @Override
    public void logAchievedLevelEvent(String level) {
        LogUtils.d("UserCenterImpl--logAchievedLevelEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logAchievedLevelEvent(level);
                break;
            case LOCAL:
            default:
                break;
        }
    }

    /**
     * Foreign only. The four String arguments keep their order.
     */
    @Override
    public void logCreateGroupEvent(String groupName, String playerId, String creategroupTime, String groupIconUri) {
        LogUtils.d("UserCenterImpl--logCreateGroupEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logCreateGroupEvent( groupName,  playerId,  creategroupTime,  groupIconUri);
                break;
            case LOCAL:
            default:
                break;
        }
    }

    /**
     * Foreign only. The quantity and price pass unchanged, and LOCAL falls through to a no-op.
     */
    @Override
    public void logPurchasedEvent(String contentId, int quantity, String currency, String contentType, String deliveryData, double price) {
        LogUtils.d("UserCenterImpl--logPurchasedEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logPurchasedEvent(contentId, quantity, currency, contentType, deliveryData, price);
                break;
            case LOCAL:
            default:
                break;
        }
    }

    /**
     * Local only. In foreign mode the listener is discarded.
     */
    @Override
    public void setThirdLoginListener(IThirdLoginListener listener) {
        LogUtils.d("UserCenterImpl--setThirdLoginListener");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.setThirdLoginListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Local only. In foreign mode the create-order listener is dropped.
     */
    @Override
    public void setCreateOrderListener(ICreateOrderListener listener) {
        LogUtils.d("UserCenterImpl--setCreateOrderListener");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.setCreateOrderListener(listener);
                break;
            default:
                break;
        }
    }
    /**
     * Local only. It pairs with obtainSign further down, which is also local only.
     */
    @Override
    public void setObtainSignListener(IObtainSignListener listener) {
        LogUtils.d("UserCenterImpl--setObtainSignListener");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.setObtainSignListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Local only. In foreign mode the third-party account string is ignored.
     */
    @Override
    public void loginThirdAccount(String thirdUserInfo) {
        LogUtils.d("UserCenterImpl--loginThirdAccount");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.loginThirdAccount(thirdUserInfo);
                break;
            default:
                break;
        }
    }

    /**
     * The fourteen-argument overload is local only. Compared with the twelve-argument form, it
     * adds cpOpenId after roleId and paymentType before goodsName. It logs the same tag as the
     * other launchPurchase overloads, so the logs cannot tell them apart.
     */
    @Override
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        LogUtils.d("UserCenterImpl--launchPurchase");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType,goodsName);
                break;
            default:
                break;
        }
    }

    /**
     * The single-string overload, taking one order string, is local only. In foreign mode the
     * order is dropped.
     */
    @Override
    public void launchPurchase(String order) {
        LogUtils.d("UserCenterImpl--launchPurchase");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.launchPurchase(order);
                break;
            default:
                break;
        }
    }

    /**
     * Local only. Both strings pass through unchanged to the local delegate.
     */
    @Override
    public void obtainSign(String signStr, String signType) {
        LogUtils.d("UserCenterImpl--obtainSign");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.obtainSign(signStr, signType);
                break;
            default:
                break;
        }
    }
    /**
     * Local only. In foreign mode nothing is verified through this class.
     */
    @Override
    public void commonPayVerify(String orderInfo) {
        LogUtils.d("UserCenterImpl--commonPayVerify");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.commonPayVerify(orderInfo);
                break;
            default:
                break;
        }
    }
    /**
     * Local only. The order id is forwarded as given.
     */
    @Override
    public void queryOrder(String jkorderId) {
        LogUtils.d("UserCenterImpl--queryOrder");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.queryOrder(jkorderId);
                break;
            default:
                break;
        }
    }

    /**
     * Local only. It follows the same routing as commonPayVerify.
     */
    @Override
    public void renewPostCommonPayVerify(String extraStr) {
        LogUtils.d("UserCenterImpl--renewPostCommonPayVerify");
        switch (userCenterSdk) {
            case FOREIGH:
                break;
            case LOCAL:
                userCenterChina.renewPostCommonPayVerify(extraStr);
                break;
            default:
                break;
        }
    }
    /**
     * Registered with both kinds of delegate. It pairs with jumpPhotoAlbum, which is also
     * forwarded in both modes.
     */
    @Override
    public void setPhotoAlbumListener(IPhotoAlbumListener listener) {
        LogUtils.d("UserCenterImpl--setPhotoAlbumListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setPhotoAlbumListener(listener);
                break;
            case LOCAL:
                userCenterChina.setPhotoAlbumListener(listener);
                break;
            default:
                break;
        }
    }
    /**
     * Forwards to the active delegate in both modes. Results arrive through whatever listener the
     * delegate holds.
     */
    @Override
    public void jumpPhotoAlbum() {
        LogUtils.d("UserCenterImpl--jumpPhotoAlbum");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.jumpPhotoAlbum();
                break;
            case LOCAL:
                userCenterChina.jumpPhotoAlbum();
                break;
            default:
                break;
        }
    }
    /**
     * The one-argument form passes only the position. Both modes forward it.
     */
    @Override
    public void setFloatViewLocation(int position) {
        LogUtils.d("UserCenterImpl--setFloatViewLocation");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setFloatViewLocation(position);
                break;
            case LOCAL:
                userCenterChina.setFloatViewLocation(position);
                break;
            default:
                break;
        }
    }

    /**
     * The three-argument form adds horizontal and vertical margins and passes all three ints
     * unchanged, in both modes.
     */
    @Override
    public void setFloatViewLocation(int position, int horizontalMargin, int verticalMargin) {
        LogUtils.d("UserCenterImpl--setFloatViewLocation");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setFloatViewLocation(position, horizontalMargin, verticalMargin);
                break;
            case LOCAL:
                userCenterChina.setFloatViewLocation(position, horizontalMargin, verticalMargin);
                break;
            default:
                break;
        }
    }

}
