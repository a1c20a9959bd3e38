// Stand-in for the jkjoy user-center SDK (China): local account, recorded analytics, device info, sensors, third-party orders.
package com.jkjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.tencent.ysdk.module.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Initialization {

    /** Every recorded call: the method name, then its arguments in order. Tests read and clear it. */
    public static final List<Object[]> calls = new ArrayList<>();

    /** Request code jumpPhotoAlbum starts the picker with; onActivityResult answers the album listener for it. */
    public static final int PHOTO_ALBUM_REQUEST = 0x4a4b;

    private static Context sContext;
    private static boolean sInitCalled;
    private static Activity sActivity;
    private static LoaderListener sLoaderListener;
    private static LoginListener sLoginListener;
    private static PayListener sPayListener;
    private static SensorListener sSensorListener;
    private static ThirdLoginListener sThirdLoginListener;
    private static CreateOrderListener sCreateOrderListener;
    private static ObtainSignListener sObtainSignListener;
    private static PhotoAlbumListener sPhotoAlbumListener;

    /** Orders by order id, in the JSON names Order reads, and the ids already answered as paid. */
    private static final Map<String, JSONObject> sOrders = new LinkedHashMap<>();
    private static final Set<String> sConfirmed = new HashSet<>();
    private static int sOrderSeq;

    private static final SensorEventListener SENSOR_EVENTS = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorListener listener = sSensorListener;
            if (listener == null) {
                return;
            }
            String json = obj("x", event.values[0], "y", event.values[1], "z", event.values[2]).toString();
            if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                listener.onGravity(json);
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                listener.onGyroscope(json);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private static void record(String name, Object... args) {
        Object[] row = new Object[(args == null ? 0 : args.length) + 1];
        row[0] = name;
        if (args != null) {
            System.arraycopy(args, 0, row, 1, args.length);
        }
        calls.add(row);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        sInitCalled = true;
        tellLoader();
    }

    public static void setLoaderListener(LoaderListener listener) {
        sLoaderListener = listener;
        tellLoader();
    }

    private static void tellLoader() {
        final LoaderListener listener = sLoaderListener;
        if (listener == null || !sInitCalled) {
            return;
        }
        final boolean loaded = sContext != null;
        post(() -> {
            if (loaded) {
                listener.onLoadSuccess();
            } else {
                listener.onLoadFail();
            }
        });
    }

    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
    }

    public static void setPayListener(PayListener listener) {
        sPayListener = listener;
    }

    public static void setSensorListener(SensorListener listener) {
        sSensorListener = listener;
    }

    public static void setThirdLoginListener(ThirdLoginListener listener) {
        sThirdLoginListener = listener;
    }

    public static void setCreateOrderListener(CreateOrderListener listener) {
        sCreateOrderListener = listener;
    }

    public static void setObtainSignListener(ObtainSignListener listener) {
        sObtainSignListener = listener;
    }

    public static void setPhotoAlbumListener(PhotoAlbumListener listener) {
        sPhotoAlbumListener = listener;
    }

    /** Signs in this device's local account (its id kept in the activity's preferences) with a fresh token. */
    public static void showLogin(Activity activity) {
        final LoginListener listener = sLoginListener;
        if (activity == null) {
            if (listener != null) {
                post(() -> listener.onError(-1, "no activity to log in from"));
            }
            return;
        }
        sActivity = activity;
        SharedPreferences sp = activity.getSharedPreferences("jkjoy_account", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uid", uid).apply();
        }
        final String navUid = uid;
        final String token = UUID.randomUUID().toString();
        final String exInfo = obj("uid", navUid, "login_time", System.currentTimeMillis()).toString();
        if (listener != null) {
            post(() -> listener.onLoginSuccess(navUid, token, 0, "local", exInfo));
        }
    }

    /** Signs in the third-party account it is given. */
    public static void addThirdUser(int accountType, String accountName, String pwd, String accessToken, String openid,
                                    String tokenType, String nickName, String jkExtInfo) {
        record("addThirdUser", accountType, accountName, pwd, accessToken, openid, tokenType, nickName, jkExtInfo);
        final LoginListener listener = sLoginListener;
        if (openid == null || openid.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            if (listener != null) {
                post(() -> listener.onError(-2, "third user needs openid and access token"));
            }
            return;
        }
        if (listener != null) {
            post(() -> listener.onLoginSuccess(openid, accessToken, accountType, nickName, jkExtInfo));
        }
    }

    public static void logout() {
        final LoginListener listener = sLoginListener;
        if (listener != null) {
            post(listener::onLogoutSuccess);
        }
    }

    public static String getPhoneMessages() {
        if (sContext == null) {
            return "";
        }
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        return obj("model", Build.MODEL, "brand", Build.BRAND, "manufacturer", Build.MANUFACTURER,
                "os_version", Build.VERSION.RELEASE, "sdk_int", Build.VERSION.SDK_INT,
                "screen_width", dm.widthPixels, "screen_height", dm.heightPixels, "density", dm.density,
                "language", Locale.getDefault().toString(), "package_name", sContext.getPackageName()).toString();
    }

    /** Notch height from the current activity's display cutout, with the status bar height and screen size. */
    public static String getPhoneNotchInfo() {
        if (sContext == null) {
            return "";
        }
        int notch = 0;
        if (sActivity != null) {
            WindowInsets insets = sActivity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                notch = cutout.getSafeInsetTop();
            }
        }
        Resources res = sContext.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        DisplayMetrics dm = res.getDisplayMetrics();
        return obj("has_notch", notch > 0, "notch_height", notch,
                "status_bar_height", id == 0 ? 0 : res.getDimensionPixelSize(id),
                "screen_width", dm.widthPixels, "screen_height", dm.heightPixels).toString();
    }

    public static void startStep(Object... objects) {
        record("startStep", objects);
    }

    public static void finishStep(Object... objects) {
        record("finishStep", objects);
    }

    public static void accountAuthToGameTime() {
        record("accountAuthToGameTime");
    }

    public static void startTask(Object... objects) {
        record("startTask", objects);
    }

    public static void processingTask(Object... objects) {
        record("processingTask", objects);
    }

    public static void finishTask(Object... objects) {
        record("finishTask", objects);
    }

    public static void showPermissions(Activity activity) {
        record("showPermissions", activity);
    }

    public static void roleLogin(Object... objects) {
        record("roleLogin", objects);
    }

    public static void roleRegister(Object... objects) {
        record("roleRegister", objects);
    }

    public static void payRequest(Object... objects) {
        record("payRequest", objects);
    }

    public static void paySuccess(Object... objects) {
        record("paySuccess", objects);
    }

    public static void payFail(Object... objects) {
        record("payFail", objects);
    }

    public static void payCancel(Object... objects) {
        record("payCancel", objects);
    }

    public static void alterCurrency(Object... objects) {
        record("alterCurrency", objects);
    }

    public static void postCrashLog(Object... objects) {
        record("postCrashLog", objects);
    }

    public static void postErrorLog(Object... objects) {
        record("postErrorLog", objects);
    }

    public static void operateFinal(Object... objects) {
        record("operateFinal", objects);
    }

    public static void customizeEvent(Object... objects) {
        record("customizeEvent", objects);
    }

    public static void adCustomizeEvent(Object... objects) {
        record("adCustomizeEvent", objects);
    }

    public static void customizeEventToALiYun(Object... objects) {
        record("customizeEventToALiYun", objects);
    }

    /** Opens the url in a browser. */
    public static void goToWeb(String url, int select) {
        record("goToWeb", url, select);
        if (sContext != null && url != null && !url.isEmpty()) {
            sContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens this app's page in the market app. */
    public static void gotoMarket() {
        record("gotoMarket");
        if (sContext != null) {
            Uri uri = Uri.parse("market://details?id=" + sContext.getPackageName());
            sContext.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startVibrate(long milliseconds) {
        record("startVibrate", milliseconds);
        Vibrator vibrator = sContext == null ? null : (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && milliseconds > 0) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /** Starts the app's launch activity again in a fresh task. */
    public static void restartApp() {
        record("restartApp");
        Intent launch = sContext == null ? null : sContext.getPackageManager().getLaunchIntentForPackage(sContext.getPackageName());
        if (launch != null) {
            sContext.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    public static void startGravitySensor() {
        startSensor(Sensor.TYPE_GRAVITY);
    }

    public static void startGyroscopeSensor() {
        startSensor(Sensor.TYPE_GYROSCOPE);
    }

    private static void startSensor(int type) {
        SensorManager sm = sContext == null ? null : (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
        if (sensor != null) {
            sm.registerListener(SENSOR_EVENTS, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static void onActivityCreate(Activity activity) {
        record("onActivityCreate", activity);
        sActivity = activity;
    }

    public static void onActivityResume() {
        record("onActivityResume");
    }

    public static void onPageStart(Activity activity, String pageName) {
        record("onPageStart", activity, pageName);
    }

    public static void onActivityPause() {
        record("onActivityPause");
    }

    public static void onPageEnd() {
        record("onPageEnd");
    }

    public static void onActivityStop() {
        record("onActivityStop");
    }

    /** Stops the sensors and forgets the activity. */
    public static void onActivityDestroy() {
        record("onActivityDestroy");
        sActivity = null;
        SensorManager sm = sContext == null ? null : (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(SENSOR_EVENTS);
        }
    }

    public static void onActivityRestart() {
        record("onActivityRestart");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult", requestCode, resultCode, data);
        if (requestCode == PHOTO_ALBUM_REQUEST) {
            albumResult(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }

    /** Opens the system picture picker; the choice comes back through onActivityResult. */
    public static void jumpPhotoAlbum() {
        record("jumpPhotoAlbum");
        if (sActivity == null) {
            albumResult(null);
            return;
        }
        sActivity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PHOTO_ALBUM_REQUEST);
    }

    private static void albumResult(final Uri picture) {
        final PhotoAlbumListener listener = sPhotoAlbumListener;
        if (listener == null) {
            return;
        }
        post(() -> {
            if (picture != null) {
                listener.onSuccess(picture.toString());
            } else {
                listener.onFail("no picture chosen");
            }
        });
    }

    public static void setFloatViewLocation(int gravity) {
        record("setFloatViewLocation", gravity);
    }

    public static void setFloatViewLocation(int gravity, int xOffset, int yOffset) {
        record("setFloatViewLocation", gravity, xOffset, yOffset);
    }

    /**
     * Server login of a third-party account: the input's extra_str holds openid and access_token, answered
     * back as open_id and access_token.
     */
    public static void loginThirdAccount(String userInfo) {
        final ThirdLoginListener listener = sThirdLoginListener;
        try {
            JSONObject in = new JSONObject(userInfo);
            JSONObject extra = new JSONObject(in.get("extra_str").toString());
            final String token = extra.getString("access_token");
            final String answer = obj("open_id", extra.getString("openid"), "access_token", token,
                    "account_type", in.optInt("account_type")).toString();
            if (listener != null) {
                post(() -> listener.onSuccess(0, answer));
            }
        } catch (Exception e) {
            if (listener != null) {
                post(() -> listener.onFail(-1, "bad third login data"));
            }
        }
    }

    /** Creates an order on the server side and answers the create-order listener with it. */
    public static void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                                      String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
                                      int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        createOrder(orderJson(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName));
    }

    /** The same from an order given as JSON in Order's field names. */
    public static void launchPurchase(String orderStr) {
        try {
            createOrder(new JSONObject(orderStr));
        } catch (Exception e) {
            final CreateOrderListener listener = sCreateOrderListener;
            if (listener != null) {
                post(() -> listener.onFail(-1, "bad order data"));
            }
        }
    }

    /**
     * The SDK's own purchase: creates the order and answers the pay listener that it is waiting for payment;
     * queryOrder settles it later.
     */
    public static void launchPurchase(String iapId, String jkCustomerOrderID, String customerOrderParams, int jkProductPrice,
                                      String jkProductType, int jkZoneId, String jkRoleId, String jkRoleName,
                                      int jkRoleCreatedDate, int jkRoleLevel, int jkVip, String productId) {
        JSONObject order = orderJson(iapId, jkCustomerOrderID, customerOrderParams, jkProductPrice, jkProductType,
                jkZoneId, jkRoleId, "", jkRoleName, jkRoleCreatedDate, jkRoleLevel, jkVip, "", productId);
        final String orderId = storeOrder(order);
        final PayListener listener = sPayListener;
        final int cp = cpOrderId(order);
        if (listener == null) {
            return;
        }
        if (orderId == null) {
            post(() -> listener.onFail(cp, ""));
        } else {
            post(() -> listener.onProcessing(cp, orderId));
        }
    }

    private static JSONObject orderJson(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                                        String realCurrencyType, int serverId, String roleId, String cpOpenId,
                                        String roleName, int roleCreateTime, int roleLevel, int vipLevel,
                                        String paymentType, String goodsName) {
        return obj("iap_id", text(iapId), "cp_order_id", text(cpOrderId), "extra_params", text(extraParams),
                "real_currency_amount", realCurrencyAmount, "real_currency_type", text(realCurrencyType),
                "server_id", serverId, "role_id", text(roleId), "cp_open_id", text(cpOpenId), "role_name", text(roleName),
                "role_create_time", roleCreateTime, "role_level", roleLevel, "vip_level", vipLevel,
                "payment_type", text(paymentType), "goods_name", text(goodsName));
    }

    /** Every order field is kept, a missing text as "" (the app's JsonUtils reads each one). */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Gives the order a new id and keeps it; an order without a positive amount is refused (null). */
    private static synchronized String storeOrder(JSONObject order) {
        if (order.optInt("real_currency_amount") <= 0) {
            return null;
        }
        String orderId = "JK" + System.currentTimeMillis() + "_" + (++sOrderSeq);
        try {
            order.put("order_id", orderId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sOrders.put(orderId, order);
        return orderId;
    }

    private static void createOrder(JSONObject order) {
        final String orderId = storeOrder(order);
        final CreateOrderListener listener = sCreateOrderListener;
        if (listener == null) {
            return;
        }
        final String answer = order.toString();
        if (orderId == null) {
            post(() -> listener.onFail(-2, "order amount must be positive"));
        } else {
            post(() -> listener.onSuccess(0, answer));
        }
    }

    private static int cpOrderId(JSONObject order) {
        try {
            return Integer.parseInt(order.optString("cp_order_id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Answers the pay listener from the order's state: paid only when YSDK's PayApi says so. */
    private static synchronized void settle(String orderId) {
        final PayListener listener = sPayListener;
        final JSONObject order = orderId == null ? null : sOrders.get(orderId);
        if (listener == null) {
            return;
        }
        final String id = orderId == null ? "" : orderId;
        if (order == null) {
            post(() -> listener.onFail(0, id));
            return;
        }
        final int cp = cpOrderId(order);
        if (PayApi.isPaid(orderId)) {
            sConfirmed.add(orderId);
            post(() -> listener.onSuccess(cp, id));
        } else {
            post(() -> listener.onCancel(cp, id));
        }
    }

    /**
     * Verifies the order named by the input's billno and records whether it is a known, paid order. The pay
     * listener is not answered here, and the order's state is left as it is; queryOrder answers.
     */
    public static synchronized void commonPayVerify(String orderInfo) {
        String orderId;
        try {
            orderId = new JSONObject(orderInfo).getString("billno");
        } catch (Exception e) {
            orderId = null;
        }
        record("commonPayVerify", orderId, orderId != null && sOrders.containsKey(orderId) && PayApi.isPaid(orderId));
    }

    public static void queryOrder(String orderId) {
        settle(orderId);
    }

    /**
     * Re-verification after a new login: every order not yet answered as paid that YSDK now reports paid is
     * answered as paid; the others stay open and are not answered.
     */
    public static synchronized void renewPostCommonPayVerify(String extraStr) {
        try {
            new JSONObject(extraStr).getString("openid");
        } catch (Exception e) {
            final PayListener listener = sPayListener;
            if (listener != null) {
                post(() -> listener.onFail(0, ""));
            }
            return;
        }
        for (String orderId : new ArrayList<>(sOrders.keySet())) {
            if (!sConfirmed.contains(orderId) && PayApi.isPaid(orderId)) {
                settle(orderId);
            }
        }
    }

    /** Signs the text with the digest the sign type names (MD5, SHA-1, SHA-256, ...), as lower-case hex. */
    public static void obtainSign(String signStr, String signType) {
        final ObtainSignListener listener = sObtainSignListener;
        try {
            byte[] digest = MessageDigest.getInstance(signType).digest(signStr.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            final String answer = obj("sign", hex.toString(), "sign_type", signType).toString();
            if (listener != null) {
                post(() -> listener.onSuccess(0, answer));
            }
        } catch (Exception e) {
            if (listener != null) {
                post(() -> listener.onFail(-1, "cannot sign with " + signType));
            }
        }
    }
}
