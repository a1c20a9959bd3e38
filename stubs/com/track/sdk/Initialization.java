// Stand-in for the track overseas user-center SDK: a local account, recorded analytics and events, device info and the friend list.
package com.track.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.jkjoy.firebaselib.event.GameFriendsProvider;
import com.track.sdk.oauth.LoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Initialization {

    /** Every recorded call: the method name, then its arguments in order. Tests read and clear it. */
    public static final List<Object[]> calls = new ArrayList<>();

    private static Context sContext;
    private static LoginListener sLoginListener;
    /** Id of the signed-in player, null when nobody is signed in. */
    private static String sUserId;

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
    }

    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
    }

    /** Signs in this device's local player (kept in the activity's preferences) with a fresh token. */
    public static void showLogin(Activity activity) {
        final LoginListener listener = sLoginListener;
        if (activity == null) {
            if (listener != null) {
                post(() -> listener.onError(-1, "no activity to log in from"));
            }
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("track_account", Context.MODE_PRIVATE);
        int id = sp.getInt("user_id", 0);
        if (id == 0) {
            id = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            sp.edit().putInt("user_id", id).putString("username", "player_" + id).apply();
        }
        final int userId = id;
        final String username = sp.getString("username", "player_" + id);
        final String token = UUID.randomUUID().toString();
        final String extraInfo = obj("login_type", "guest", "login_time", System.currentTimeMillis()).toString();
        sUserId = String.valueOf(userId);
        if (listener != null) {
            post(() -> listener.onLoginSuccess(username, username, userId, token, extraInfo, ""));
        }
    }

    public static void logout() {
        sUserId = null;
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

    /** Answers the signed-in player's friends as {"user_id":..,"friends":[{"id":..,"name":..}]}. */
    public static void getFriends(final GameFriendsProvider.OnGameFriendsListener listener) {
        final String userId = sUserId;
        if (userId == null) {
            post(() -> listener.onError("not signed in"));
            return;
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> friend : GameFriendsProvider.friends.entrySet()) {
            list.put(obj("id", friend.getKey(), "name", friend.getValue()));
        }
        final String data = obj("user_id", userId, "friends", list).toString();
        post(() -> listener.onCompleted(data));
    }

    public static void showPermissions(Activity activity) {
        record("showPermissions", activity);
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

    public static void postCrashLog(Object... objects) {
        record("postCrashLog", objects);
    }

    public static void postErrorLog(Object... objects) {
        record("postErrorLog", objects);
    }

    public static void operateFinal(Object... objects) {
        record("operateFinal", objects);
    }

    public static void roleLogin(Object... objects) {
        record("roleLogin", objects);
    }

    public static void roleRegister(Object... objects) {
        record("roleRegister", objects);
    }

    public static void customizeEvent(Object... objects) {
        record("customizeEvent", objects);
    }

    public static void adCustomizeEvent(Object... objects) {
        record("adCustomizeEvent", objects);
    }

    public static void payFail(Object... objects) {
        record("payFail", objects);
    }

    public static void alterCurrency(Object... objects) {
        record("alterCurrency", objects);
    }

    public static void logEvent(String eventName) {
        record("logEvent", eventName);
    }

    public static void logPurchase(double purchaseAmount, String amountType) {
        record("logPurchase", purchaseAmount, amountType);
    }

    public static void logAchievedLevelEvent(String level) {
        record("logAchievedLevelEvent", level);
    }

    public static void logCompletedTutorialEvent(String contentId, boolean success) {
        record("logCompletedTutorialEvent", contentId, success);
    }

    public static void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId,
                                         String currency, double price) {
        record("logPurchasedEvent", playerId, numItems, contentType, contentId, currency, price);
    }

    public static void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        record("logJoinGroupEvent", groupName, playerId, joinGroupTime);
    }

    public static void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        record("logCreateGroupEvent", groupName, playerId, createGroupTime, groupType);
    }

    /** Opens the url in a browser. */
    public static void goToWeb(String url, int ratio) {
        record("goToWeb", url, ratio);
        if (sContext != null && url != null && !url.isEmpty()) {
            sContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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

    public static void onActivityCreate(Activity activity) {
        record("onActivityCreate", activity);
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

    public static void onActivityDestroy() {
        record("onActivityDestroy");
    }

    public static void onActivityRestart() {
        record("onActivityRestart");
    }
}
