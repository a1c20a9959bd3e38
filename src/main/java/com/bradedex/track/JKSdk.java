/*
 * Forwards a game's lifecycle, login, payment, analytics, sensor, map, push, ad and share calls by
 * name to an implementation class loaded through reflection, and routes that implementation's
 * results back to listeners the game registers. init must run first: it loads the class, obtains
 * an instance, and hands it mainHandle, the main-thread Handler that is the only channel for
 * results. Every public call goes through the synchronized reflect helper, which does nothing but
 * log and return "" while the class or instance is missing. Results arrive as Messages whose what
 * picks a handleX method, which reads a Bundle and calls the matching stored listener.
 */
package com.bradedex.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.bradedex.track.Listener.IGameFriendsListener;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.MapEventListener;
import com.bradedex.track.Listener.OverseasShareListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.PushListener;
import com.bradedex.track.Listener.SensorListener;

/**
 * SDK 方法接口
 */
public class JKSdk {

    /**
     * Every log line in this class is written under this one tag.
     */
    public static final String TAG = "LogUtils";

    /**
     * The login, loader and friends handlers each compare their Bundle code against this 0; any
     * other value takes their failure branch.
     */
    public static final int SUCCESS = 0;

    /**
     * Message what codes switched on in mainHandle; the sender must use these same numbers, and a
     * message whose what matches none of them is dropped by the default case.
     */
    private static final int LOADER_TYPE = 0;
    private static final int LOGIN_TYPE = 1;
    private static final int LOGOUT_TYPE = 2;
    private static final int PAY_TYPE = 3;
    private static final int SENSOR_TYPE = 4;
    private static final int MAP_TYPE = 5;
    private static final int PUSH_TYPE = 6;
    private static final int GAME_FRIENDS_TYPE = 7;
    private static final int OVERSEAS_SHARE_TYPE = 8;

    /**
     * Stays null until init loads the class by name; reflect checks it before every forwarded
     * call.
     */
    private static Class<?> sJKSdkImplClass;
    /**
     * Instance returned from getInstance; both this and the class must be non-null before reflect
     * forwards anything.
     */
    private static Object sJKSdkImplObject;

    /**
     * 加载初始化
     */
    public static void init() {
        Log.d(TAG, "JKSdk--" + "init");
        try {
            // Each handle is loaded only while null, so calling init again keeps what already
            // succeeded and retries only the step that failed before.
            if (sJKSdkImplClass == null) {
                sJKSdkImplClass = Class.forName("com.braletor.call.JKSdkCallImpl");
            }
            if (sJKSdkImplObject == null) {
                // Called with a null target and mainHandle as its one Handler argument. mainHandle
                // is assigned during class initialization, which completes before any static
                // method can run, so it is already non-null here even though it is declared
                // further down.
                sJKSdkImplObject = ReflectUtil.invoke(sJKSdkImplClass, null, "getInstance", new Class[]{Handler.class}, new Object[]{mainHandle});
            }
        } catch (ClassNotFoundException e) {
            // Failures are only printed; the handles stay null, and every later reflect call logs
            // and returns "" until a later init succeeds.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取msg
     */
    private static Handler mainHandle = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so every listener callback below runs on the main thread no
        // matter which thread posted the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must hold a Bundle carrying the keys that the matching handleX method reads,
            // such as LOGIN_CODE and LOGIN_MESSAGE for LOGIN_TYPE.
            Bundle bundle = (Bundle) msg.obj;
            try {
                switch (msg.what) {
                    case MAP_TYPE:
                        Log.d(TAG, "MAP_TYPE");
                        handleMap(bundle);
                        break;
                    case LOGIN_TYPE:
                        Log.d(TAG, "LOGIN_TYPE");
                        handleLogin(bundle);
                        break;
                    case LOADER_TYPE:
                        Log.d(TAG, "LOADER_TYPE");
                        handleLoader(bundle);
                        break;
                    case LOGOUT_TYPE:
                        Log.d(TAG, "LOGOUT_TYPE");
                        handleLogout(bundle);
                        break;
                    case PAY_TYPE:
                        Log.d(TAG, "PAY_TYPE");
                        handlePay(bundle);
                        break;
                    case SENSOR_TYPE:
                        Log.d(TAG, "SENSOR_TYPE");
                        handleSensor(bundle);
                        break;
                    case PUSH_TYPE:
                        Log.d(TAG, "PUSH_TYPE");
                        handlePush(bundle);
                        break;
                    case GAME_FRIENDS_TYPE:
                        Log.d(TAG, "GAME_FRIENDS_TYPE");
                        handleGameFriends(bundle);
                        break;
                    case OVERSEAS_SHARE_TYPE:
                        Log.d(TAG, "OVERSEAS_SHARE_TYPE");
                        handleOverseasShare(bundle);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // An exception from any handler, such as one caused by a null Bundle, is printed
                // here instead of escaping handleMessage onto the main looper.
                e.printStackTrace();
            }
        }
    };

    /**********************************************
     * 基本方法
     **********************************************/

    /**
     * 游戏 Activity 的 onCreate 方法的 super. 语句之后调用
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle method forwards to the same-named method whose parameter types match the
        // Class array; before init succeeds these calls only log.
        reflect("onCreate", new Class[]{Activity.class, Bundle.class}, activity, savedInstanceState);
    }

    /**
     * 游戏 Activity 的 onStart 方法的 super. 语句之后调用
     */
    public static void onStart(Activity activity) {
        reflect("onStart", new Class[]{Activity.class}, activity);
    }

    /**
     * 游戏 Activity 的 onResume 方法的 super. 语句之后调用
     */
    public static void onResume(Activity activity) {
        reflect("onResume", new Class[]{Activity.class}, activity);
    }

    /**
     * 游戏 Activity 的 onPause 方法的 super. 语句之后调用
     */
    public static void onPause(Activity activity) {
        reflect("onPause", new Class[]{Activity.class}, activity);
    }

    /**
     * 游戏 Activity 的 onRestart 方法的 super. 语句之前调用
     */
    public static void onRestart(Activity activity) {
        reflect("onRestart", new Class[]{Activity.class}, activity);
    }

    /**
     * 游戏 Activity 的 onStop 方法的 super. 语句之后调用
     */
    public static void onStop(Activity activity) {
        reflect("onStop", new Class[]{Activity.class}, activity);
    }

    /**
     * 游戏 Activity 的 onDestroy 方法的 super. 语句之后调用
     */
    public static void onDestroy(Activity activity) {
        reflect("onDestroy", new Class[]{Activity.class}, activity);
    }

    /**
     * 游戏 Activity 的 onKeyDown 方法中调用，并在 super. 语句之前
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Anything but a Boolean true from the implementation, such as the "" default, is false.
        return Boolean.TRUE.equals(reflect("onKeyDown", new Class[]{Activity.class, int.class, KeyEvent.class}, activity, keyCode, event));
    }

    /**
     * 游戏 Activity 的 onActivityResult 方法的 super. 语句之前调用
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Anything but a Boolean true from the implementation, such as the "" default, is false.
        return Boolean.TRUE.equals(reflect("onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, activity, requestCode, resultCode, data));
    }

    /**
     * 游戏 Activity 的 onSaveInstanceState 方法中调用，并在 super. 语句之前
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        // The Class arrays here select the exact method by its parameter types, so a method with
        // the same name but a different signature would not be matched.
        reflect("onSaveInstanceState", new Class[]{Activity.class, Bundle.class}, activity, outState);
    }

    /**
     * 游戏 Activity 的 onNewIntent 方法的 super. 语句之前调用
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        reflect("onNewIntent", new Class[]{Activity.class, Intent.class}, activity, intent);
    }

    /**********************************************
     * 加载
     **********************************************/

    /**
     * 设置加载回调监听
     */
    private static LoaderListener sLoaderListener;

    /**
     * The listener is kept only in this class; the no-argument call merely notifies the loaded
     * object. Results come back as LOADER_TYPE messages and handleLoader reads sLoaderListener.
     * Called before init, the listener is still stored but the notification is dropped.
     */
    public static void setLoaderListener(LoaderListener loaderListener) {
        sLoaderListener = loaderListener;
        reflect("setLoaderListener", null);
    }

    /**********************************************
     * 登录
     **********************************************/

    /**
     * 设置登录回调监听
     */
    private static LoginListener sLoginListener;

    /**
     * Login and logout results, LOGIN_TYPE and LOGOUT_TYPE, are both delivered to this one
     * listener.
     */
    public static void setLoginListener(LoginListener loginListener) {
        sLoginListener = loginListener;
        reflect("setLoginListener", null);
    }

    /**
     * 展示登录界面
     */
    public static void showLogin(Activity activity) {
        // The outcome arrives later as a LOGIN_TYPE message handled by handleLogin; this call
        // itself returns nothing.
        reflect("showLogin", new Class[]{Activity.class}, activity);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Completion is reported through a LOGOUT_TYPE message to the login listener's onLogout.
        reflect("logout", null);
    }

    /**********************************************
     * 支付
     **********************************************/

    /**
     * 设置支付回调监听
     */
    private static PayListener sPayListener;

    /**
     * 支付之前初始化
     */
    public static void initPay(int serverId, String accessToken, int accountType, String accountName, String openId) {
        // The int arguments are boxed into Integer for the varargs array, while int.class in the
        // Class array is what identifies the method's signature.
        reflect("initPay", new Class[]{int.class, String.class, int.class, String.class, String.class}, serverId, accessToken, accountType, accountName, openId);
    }

    /**
     * Pay results arrive as PAY_TYPE messages and handlePay reads this field; the latest call
     * replaces any earlier listener.
     */
    public static void setPayListener(PayListener payListener) {
        sPayListener = payListener;
        reflect("setPayListener", null);
    }

    /**
     * 唤起支付界面
     */
    public static void launchPay(final String iapId, final String cpOrderId, final String extraParams, int realCurrencyAmount,
                                 String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
                                 int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        // This array and args must stay index-aligned, 14 entries each; reordering one without the
        // other makes the lookup or the call fail, and reflect only logs that failure.
        Class[] classList = {String.class, String.class, String.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class, String.class};
        Object[] args = {iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName};
        // args is already an Object[], so it is passed as the varargs array itself rather than
        // wrapped as a single element.
        reflect("launchPay", classList, args);
    }

    /**
     * Values of the pay_type key that handlePay switches on; pay_code is passed to the listener
     * unchanged.
     */
    public interface PAY {
        int SUCCESS = 0;// 表示成功
        int FAIL = 1; // 表示失败
        int CANCEL = -1; // 取消
        int PROCESSING = -2; // 查单中
    }

    /**
     * 获取手机信息
     */
    public static String getPhoneMessages() {
        // Yields "" when the class or instance is missing or the call throws, because "" is
        // reflect's default result.
        return (String) reflect("getPhoneMessages", null);
    }

    /**
     * 获取手机刘海屏
     */
    public static String getPhoneNotchInfo() {
        // As with getPhoneMessages, "" comes back whenever nothing was forwarded or the call
        // failed.
        return (String) reflect("getPhoneNotchInfo", null);
    }

    /**
     * 获取 Config 资源中的 key 的值
     */
    public static String getConfigKeys() {
        return (String) reflect("getConfigKeys", null);
    }

    /**
     * roleLogin and roleRegister share the same 12-parameter layout and differ only in the
     * forwarded method name.
     */
    public static void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel,
                                 int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId,
                                 String currencyBalanceInfo, int vipType) {

        // Twelve Class entries matching the twelve values in args, position for position.
        Class[] classList = {int.class, String.class, String.class, int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, String.class, int.class};

        Object[] args = {serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain,
                historyRecharge, partyId, currencyBalanceInfo, vipType};

        reflect("roleLogin", classList, args);
    }

    public static void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel,
                                    int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId,
                                    String currencyBalanceInfo, int vipType) {

        Class[] classList = {int.class, String.class, String.class, int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, String.class, int.class};

        Object[] args = {serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain,
                historyRecharge, partyId, currencyBalanceInfo, vipType};

        reflect("roleRegister", classList, args);
    }

    /**
     * Step and task events follow one pattern: build matching type and value arrays, then forward
     * them by name.
     */
    public static void stepStart(int stepId, String stepName, int stepUsedTime) {

        Class[] classList = {int.class, String.class, int.class};

        Object[] args = {stepId, stepName, stepUsedTime};

        reflect("stepStart", classList, args);
    }

    public static void stepEnd(int stepId, String stepName, int stepUsedTime) {

        Class[] classList = {int.class, String.class, int.class};

        Object[] args = {stepId, stepName, stepUsedTime};

        reflect("stepEnd", classList, args);
    }

    public static void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class};

        Object[] args = {taskId, taskName, taskUsedTime, taskStatus, taskType};

        reflect("taskStart", classList, args);
    }

    /**
     * Unlike taskStart and taskFinish, this layout inserts stepId as the third argument, so it
     * forwards six values rather than five.
     */
    public static void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime,
                                      int taskStatus, int taskType) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class, int.class};

        Object[] args = {taskId, taskName, stepId, taskUsedTime, taskStatus, taskType};

        reflect("taskProcessing", classList, args);
    }

    public static void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class};

        Object[] args = {taskId, taskName, taskUsedTime, taskStatus, taskType};

        reflect("taskFinish", classList, args);

    }

    /**
     * The four pay report methods share one 11-argument layout; only the method name passed to
     * reflect differs between them.
     */
    public static void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                                  int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                                  int rechargeVirtualCurrencyAmount) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class};

        Object[] args = {serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType,
                orderId, paymentType, rechargeVirtualCurrencyAmount};

        reflect("payRequest", classList, args);

    }

    public static void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                                  int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                                  int rechargeVirtualCurrencyAmount) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class};

        Object[] args = {serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount};

        reflect("paySuccess", classList, args);
    }

    public static void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                               int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                               int rechargeVirtualCurrencyAmount) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class};

        Object[] args = {serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType,
                orderId, paymentType, rechargeVirtualCurrencyAmount};

        reflect("payFail", classList, args);
    }

    public static void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                                 int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                                 int rechargeVirtualCurrencyAmount) {

        Class[] classList = {int.class, String.class, int.class, int.class, int.class, String.class,
                int.class, String.class, String.class, String.class, int.class};

        Object[] args = {serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType,
                orderId, paymentType, rechargeVirtualCurrencyAmount};

        reflect("payCancel", classList, args);
    }

    /**
     * Thirteen entries in both arrays; the order of this Class array must follow the parameter
     * list.
     */
    public static void alterCurrency(int eventId, String eventName, String eventValue, int serverId, String roleId,
                                     int roleLevel, int vipLevel, int partyId, int currencyAmount, int currencyType,
                                     String currencyDes, int currencyBalance, String currencyReason) {

        Class[] classList = {int.class, String.class, String.class, int.class, String.class,
                int.class, int.class, int.class, int.class, int.class, String.class, int.class, String.class};

        Object[] args = {eventId, eventName, eventValue, serverId, roleId, roleLevel, vipLevel, partyId,
                currencyAmount, currencyType, currencyDes, currencyBalance, currencyReason};

        reflect("alterCurrency", classList, args);
    }

    /**
     * 上报报错信息
     */
    public static void postCrashLog(String crashLog) {
        // postCrashLog and postErrorLog forward one String each to differently named methods.
        reflect("postCrashLog", new Class[]{String.class}, crashLog);
    }

    public static void postErrorLog(String errorLog) {
        reflect("postErrorLog", new Class[]{String.class}, errorLog);
    }

    /**********************************************
     * 其他
     **********************************************/

    /**
     * 上报操作结束事件
     */
    public static void operateFinal(int operationId, String operationName) {
        // Forwards an int and a String; the returned value is discarded.
        reflect("operateFinal", new Class[]{int.class, String.class}, operationId, operationName);
    }

    /**
     * 游戏自定义事件
     */
    public static void customizeEvent(int eventId) {
        // The one-argument and two-argument overloads reach different target methods, picked by
        // their Class arrays.
        reflect("customizeEvent", new Class[]{int.class}, eventId);
    }

    /**
     * 游戏自定义事件
     */
    public static void customizeEvent(int eventId, String customizeEvent) {
        reflect("customizeEvent", new Class[]{int.class, String.class}, eventId, customizeEvent);
    }

    /**
     * 游戏广告自定义事件
     */
    public static void adCustomizeEvent(int eventId) {
        // Same overload split as customizeEvent, under a different method name.
        reflect("adCustomizeEvent", new Class[]{int.class}, eventId);
    }

    /**
     * 游戏广告自定义事件
     */
    public static void adCustomizeEvent(int eventId, String customizeEvent) {
        reflect("adCustomizeEvent", new Class[]{int.class, String.class}, eventId, customizeEvent);
    }

    /**
     * 打开网页
     */
    public static void goToWeb(final String url, final int ratio) {
        // The URL and ratio are forwarded as given; nothing here checks them.
        reflect("goToWeb", new Class[]{String.class, int.class}, url, ratio);
    }

    public static void gotoMarket() {
        reflect("gotoMarket", null);
    }

    /**********************************************
     * 传感器
     **********************************************/

    /**
     * 设置 Sensor 回调监听
     */
    private static SensorListener sSensorListener;

    /**
     * Sensor readings arrive as SENSOR_TYPE messages handled by handleSensor.
     */
    public static void setSensorListener(SensorListener sensorListener) {
        sSensorListener = sensorListener;
        reflect("setSensorListener", null);
    }

    /**
     * 启动重力感应
     */
    public static void startGravitySensor() {
        // Start calls only forward by name; readings flow back through the sensor listener set
        // above.
        reflect("startGravitySensor", null);
    }

    /**
     * 启动陀螺仪感应
     */
    public static void startGyroscopeSensor() {
        reflect("startGyroscopeSensor", null);
    }

    /**
     * 震动
     */
    public static void startVibrate(long milliseconds) {
        // long.class is required because the value is a long; an int.class entry would target a
        // different signature.
        reflect("startVibrate", new Class[]{long.class}, milliseconds);
    }

    /**********************************************
     * 地图
     **********************************************/

    /**
     * 地图回调监听
     */
    private static MapEventListener sMapEventListener;

    /**
     * Unlike the other setters, this both stores the listener and starts map setup; locations
     * arrive as MAP_TYPE messages.
     */
    public static void initMap(MapEventListener mapEventListener) {
        sMapEventListener = mapEventListener;
        reflect("initMap", null);

    }

    /**
     * 开始定位
     */
    public static void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval,
                                     boolean needAddress, boolean onceLocation, boolean onceLocationLatest, int locationProtocol,
                                     boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage
    ) {
        // Twelve types in the order of the parameter list, mixing int and boolean; args below must
        // follow the same order.
        Class[] classList = {int.class, boolean.class, int.class, int.class,
                boolean.class, boolean.class, boolean.class, int.class,
                boolean.class, boolean.class, boolean.class, int.class};
        Object[] args = {locationMode, gpsFirst, httpTimeOut, interval,
                needAddress, onceLocation, onceLocationLatest, locationProtocol,
                sensorEnable, wifiScan, locationCacheEnable, geoLanguage};
        reflect("startLocation", classList, args);
    }

    /**
     * 停止定位
     */
    public static void stopLocation() {
        reflect("stopLocation", null);
    }

    /**********************************************
     * 推送
     **********************************************/

    /**
     * 推送回调监听
     */
    private static PushListener sPushListener;

    /**
     * 初始化推送
     */
    public static void initPush() {
        // Push results are delivered only if setPushListener has stored a listener.
        reflect("initPush", null);
    }

    /**
     * Push events arrive as PUSH_TYPE messages and handlePush dispatches them on PUSH codes.
     */
    public static void setPushListener(PushListener pushListener) {
        sPushListener = pushListener;
        reflect("setPushListener", null);
    }

    /**
     * Values of the push_type key; 0, which getInt returns for a missing key, matches none of
     * them.
     */
    public interface PUSH {
        int REGISTER_SUCCESS = 1; // 注册成功
        int REGISTER_FAIL = 2; // 注册失败
        int MESSAGE = 3; // 接收消息
    }

    /**********************************************
     * 广告
     **********************************************/

    public static void initAd() {
        // Ad calls pass the adType string through unchanged; no ad result is routed back through
        // this class.
        reflect("initAd", null);
    }

    public static void fetchAd(String adType) {
        reflect("fetchAd", new Class[]{String.class}, adType);
    }

    public static void showAd(String adType) {
        reflect("showAd", new Class[]{String.class}, adType);
    }

    public static void closeAd(String adType) {
        reflect("closeAd", new Class[]{String.class}, adType);
    }

    /**********************************************
     * promotion
     **********************************************/

    /**
     * 分享回调监听
     */
    private static OverseasShareListener sOverseasShareListener;

    /**
     * Share outcomes arrive as OVERSEAS_SHARE_TYPE messages handled by handleOverseasShare.
     */
    public static void setOverseasShareListener(OverseasShareListener listener) {
        sOverseasShareListener = listener;
        reflect("setOverseasShareListener", null);
    }

    /**
     * Share codes start at 1, so a missing overseas_share_type key, read as 0, reaches no
     * callback.
     */
    public interface SHARE {
        int SUCCESS = 1; // 分享成功
        int FAIL = 2; // 分享失败
        int CANCEL = 3; // 分享取消
    }

    /**
     * The share calls forward their strings unchanged; the outcome reaches the listener only if
     * one was set.
     */
    public static void googleShare(String text, String imagePath, String url) {
        reflect("googleShare", new Class[]{String.class, String.class, String.class}, text, imagePath, url);
    }

    public static void facebookShare(String text, String url) {
        reflect("facebookShare", new Class[]{String.class, String.class}, text, url);
    }

    /**
     * This one-String overload targets a method with a single String parameter, separate from the
     * two-String variant.
     */
    public static void facebookShare(String imagePath) {
        reflect("facebookShare", new Class[]{String.class}, imagePath);
    }

    public static void twitterShare(String text, String imagePath, String url) {
        reflect("twitterShare", new Class[]{String.class, String.class, String.class}, text, imagePath, url);
    }

    /**********************************************
     * GameFriends
     **********************************************/

    private static IGameFriendsListener sIGameFriendsListener;

    /**
     * Each call overwrites the stored listener, so a result message is delivered to whichever
     * listener was passed most recently.
     */
    public static void getFriendList(IGameFriendsListener listener) {
        sIGameFriendsListener = listener;
        reflect("getFriendList", null);
    }

    /**********************************************
     * Facebook App Event
     **********************************************/
    public static void logAchievedLevelEvent(String level) {
        // Event logging calls forward their arguments unchanged and ignore any returned value.
        reflect("logAchievedLevelEvent", new Class[]{String.class}, level);
    }

    public static void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        reflect("logJoinGroupEvent", new Class[]{String.class, String.class, String.class}, groupName, playerId, joinGroupTime);
    }

    public static void logCompletedTutorialEvent(String contentId, boolean success) {
        reflect("logCompletedTutorialEvent", new Class[]{String.class, boolean.class}, contentId, success);
    }

    public static void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        reflect("logCreateGroupEvent", new Class[]{String.class, String.class, String.class, String.class}, groupName, playerId, createGroupTime, groupType);
    }

    public static void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price) {
        // double.class matches the price parameter; boxing gives a Double in the values array.
        reflect("logPurchasedEvent", new Class[]{String.class, int.class, String.class, String.class, String.class, double.class}, playerId, numItems, contentType, contentId, currency, price);
    }

    /**********************************************
     ** 反射执行 ****************************
     **********************************************/

    private static synchronized Object reflect(String methodName, Class[] argsTypes, Object... argsValues) {
        // Synchronized, so forwarded calls from different threads run one at a time. argsTypes is
        // null for the no-argument methods, and argsValues is then an empty array.
        Log.d(TAG, "JKSdk--" + "reflect--" + methodName);
        // "" is returned in every case where no call is made or the call throws; getters cast it
        // to String, and the boolean wrappers treat it as false.
        Object result = "";
        if (sJKSdkImplClass == null) {
            Log.d(TAG, "JKSdk--" + "reflect--" + methodName + " sJKSdkImplClass is null");
            result = "";
        } else if (sJKSdkImplObject == null) {
            Log.d(TAG, "JKSdk--" + "reflect--" + methodName + " sJKSdkImplObject is null");
            result = "";
        } else {
            try {
                // The loaded instance is the target; the call's own return value replaces "".
                result = ReflectUtil.invoke(sJKSdkImplClass, sJKSdkImplObject, methodName, argsTypes, argsValues);
            } catch (Exception e) {
                // The assignment above never happened, so result is still "" when this block runs.
                e.printStackTrace();
                Log.i(TAG, methodName + " error : " + e.getCause());
            }
        }
        return result;
    }

    /**********************************************
     * 回调处理 ****************************
     **********************************************/

    public static final String LOGIN_CODE = "login_code";
    /**
     * Bundle keys read by handleLogin; the message sender must use these same strings.
     */
    public static final String LOGIN_MESSAGE = "login_message";

    private static void handleLogin(Bundle bundle) {
        Log.d(TAG, "JKSdk--" + "handleLogin");
        // Bundle.getInt returns 0 for a missing key, so a message without login_code counts as
        // SUCCESS.
        int loginCode = bundle.getInt(LOGIN_CODE);
        String loginMessage = bundle.getString(LOGIN_MESSAGE);
        if (sLoginListener == null) {
            Log.e(TAG, "has not setLoginListener");
        } else {
            // For example, code 0 calls onSuccess(0, message) and code 3 calls onFail(3, message);
            // the code is passed through unchanged.
            if (loginCode == SUCCESS) {
                sLoginListener.onSuccess(loginCode, loginMessage);
            } else {
                sLoginListener.onFail(loginCode, loginMessage);
            }
        }
    }

    public static final String LOGOUT_CODE = "logout_code";
    public static final String LOGOUT_MESSAGE = "logout_message";

    private static void handleLogout(Bundle bundle) {
        Log.d(TAG, "JKSdk--" + "handleLogout");
        // No code check here: every logout message reaches onLogout with its code and message.
        int logoutCode = bundle.getInt(LOGOUT_CODE);
        String logoutMessage = bundle.getString(LOGOUT_MESSAGE);
        if (sLoginListener == null) {
            Log.e(TAG, "has not setLoginListener");
        } else {
            sLoginListener.onLogout(logoutCode, logoutMessage);
        }
    }

    public static final String LOADER_CODE = "loader_code";
    public static final String LOADER_MESSAGE = "loader_message";

    private static void handleLoader(Bundle bundle) {
        Log.d(TAG, "JKSdk--" + "handleLoader");
        int loaderCode = bundle.getInt(LOADER_CODE);
        String loaderMessage = bundle.getString(LOADER_MESSAGE);
        if (sLoaderListener == null) {
            Log.e(TAG, "has not sLoaderListener");
        } else {
            // The loader listener receives neither the code nor the message, only which branch was
            // taken.
            if (loaderCode == SUCCESS) {
                sLoaderListener.onSuccess();
            } else {
                sLoaderListener.onFail();
            }
        }
    }

    public static final String PAY_TYPE1 = "pay_type";
    public static final String PAY_CODE = "pay_code";
    public static final String PAY_MESSAGE = "pay_message";

    private static void handlePay(Bundle bundle) {
        // pay_type selects the callback and pay_code is passed along. For example, pay_type -2
        // calls onProcessing, a missing pay_type reads 0 and calls onSuccess, and 5 reaches no
        // callback.
        int pay_type = bundle.getInt(PAY_TYPE1);
        int payCode = bundle.getInt(PAY_CODE);
        String payMessage = bundle.getString(PAY_MESSAGE);
        if (sPayListener == null) {
            Log.d(TAG, "payListener is null");
        } else {
            switch (pay_type) {
                case PAY.SUCCESS:
                    sPayListener.onSuccess(payCode, payMessage);
                    break;
                case PAY.PROCESSING:
                    sPayListener.onProcessing(payCode, payMessage);
                    break;
                case PAY.CANCEL:
                    sPayListener.onCancel(payCode, payMessage);
                    break;
                case PAY.FAIL:
                    sPayListener.onFail(payCode, payMessage);
                    break;
                default:
                    break;
            }
        }
    }

    public static final String SENSOR_TYPE1 = "sensor_type";
    public static final String SENSOR_MESSAGE = "sensor_message";

    private static void handleSensor(Bundle bundle) {
        // A missing sensor_type reads as 0 and is delivered to onGravity.
        int sensorType = bundle.getInt(SENSOR_TYPE1);
        String sensorMessage = bundle.getString(SENSOR_MESSAGE);
        if (sSensorListener == null) {
            Log.d(TAG, "has not setSensorListener");
        } else {
            // 0 表示重力感应，其余为陀螺仪
            if (sensorType == 0) {
                sSensorListener.onGravity(sensorMessage);
            } else {
                sSensorListener.onGyroscope(sensorMessage);
            }
        }
    }

    public static final String MAP_MESSAGE = "map_message";

    private static void handleMap(Bundle bundle) {
        // The location string is handed over as received; a missing key gives null.
        String mapMessage = bundle.getString(MAP_MESSAGE);
        if (sMapEventListener == null) {
            Log.d(TAG, "has not setMapEventListener");
        } else {
            sMapEventListener.onLocation(mapMessage);
        }
    }

    public static final String PUSH_TYPE1 = "push_type";
    public static final String PUSH_MESSAGE = "push_message";

    private static void handlePush(Bundle bundle) {
        // push_type 1 to 3 pick a callback; any other value, including 0 for a missing key, is
        // ignored.
        int push_type = bundle.getInt(PUSH_TYPE1);
        String pushMessage = bundle.getString(PUSH_MESSAGE);
        if (sPushListener == null) {
            Log.d(TAG, "has not setPushListener");
        } else {
            switch (push_type) {
                case PUSH.REGISTER_SUCCESS:
                    sPushListener.onRegisterSuccess(pushMessage);
                    break;
                case PUSH.REGISTER_FAIL:
                    sPushListener.onRegisterFail(pushMessage);
                    break;
                case PUSH.MESSAGE:
                    sPushListener.onMessage(pushMessage);
                    break;
                default:
                    break;
            }
        }
    }

    public static final String GAME_FRIENDS_CODE = "game_friends_code";
    public static final String GAME_FRIENDS_MESSAGE = "game_friends_message";

    private static void handleGameFriends(Bundle bundle) {
        int friendsCode = bundle.getInt(GAME_FRIENDS_CODE);
        String message = bundle.getString(GAME_FRIENDS_MESSAGE);
        if (sIGameFriendsListener == null) {
            Log.d(TAG, "has not setIGameFriendsListener");
        } else {
            // For example, code 0 calls onCompleted(message) and any other code calls
            // onError(message).
            if (friendsCode == SUCCESS) {
                sIGameFriendsListener.onCompleted(message);
            } else {
                sIGameFriendsListener.onError(message);
            }
        }
    }

    public static final String OVERSEAS_SHARE_TYPE1 = "overseas_share_type";
    public static final String OVERSEAS_SHARE_MESSAGE = "overseas_share_message";

    private static void handleOverseasShare(Bundle bundle) {
        int shareType = bundle.getInt(OVERSEAS_SHARE_TYPE1);
        String message = bundle.getString(OVERSEAS_SHARE_MESSAGE);
        if (sOverseasShareListener == null) {
            Log.d(TAG, "has not setOverseasShareListener");
        } else {
            // SHARE codes select the callback, and none of the three callbacks receives the
            // message string.
            switch (shareType) {
                case SHARE.SUCCESS:
                    sOverseasShareListener.onSuccess();
                    break;
                case SHARE.FAIL:
                    sOverseasShareListener.onError();
                    break;
                case SHARE.CANCEL:
                    sOverseasShareListener.onCancel();
                    break;
                default:
                    break;
            }
        }
    }
}
