// Stand-in for the bradedex XinGe push SDK: device token, incoming messages to listeners, local notifications.
package com.bradedex.pushlib.xinge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bradedex.pushlib.base.BasePushManager;
import com.bradedex.pushlib.eventbus.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XinGePushManager extends BasePushManager {
    private static final String CHANNEL_ID = "xg_local";

    /** Test hook: the next register fails with this message (cleared once used). */
    public static String failNextRegister;

    private static XinGePushManager sInstance;

    private Context mContext;
    private final List<EventListener> mListeners = new ArrayList<>();
    private final List<Integer> mLocalIds = new ArrayList<>();
    private int mNextId = 1;

    private XinGePushManager() {
    }

    /** One manager per process; a non-null context replaces the one it holds. */
    public static synchronized XinGePushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XinGePushManager();
        }
        if (context != null) {
            sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sInstance;
    }

    public synchronized void addEventListener(EventListener listener) {
        mListeners.add(listener);
    }

    /** The token is the SHA-1 of the package name and a per-install id kept in preferences. */
    public void register(final OnRegisterPushListener listener) {
        final String failure = failNextRegister != null ? failNextRegister : mContext == null ? "no context" : null;
        failNextRegister = null;
        Handler main = new Handler(Looper.getMainLooper());
        if (failure != null) {
            main.post(() -> listener.onRegisterFail(-1, failure));
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String installId = sp.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            sp.edit().putString("install_id", installId).apply();
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((mContext.getPackageName() + ":" + installId).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            main.post(() -> listener.onRegisterSuccess(token.toString()));
        } catch (NoSuchAlgorithmException e) {
            main.post(() -> listener.onRegisterFail(-2, e.getMessage()));
        }
    }

    /**
     * Delivers an incoming message to every added listener on the main thread: type 1 push text, 2 notification
     * clicked, 3 Huawei JSON with "content", 4 Xiaomi text, 5 Meizu text or JSON.
     */
    public void deliver(final int eventType, final Object message) {
        final List<EventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onEvent(eventType, message);
            }
        });
    }

    /** Shows a notification now; the message is plain text or JSON with "title" and "content". */
    public synchronized void addLocalNotification(Context context, String message) {
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String content = message;
        if (message != null && message.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(message);
                title = json.optString("title", title);
                content = json.optString("content");
            } catch (JSONException e) {
                content = message;
            }
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .build();
        int id = mNextId++;
        nm.notify(id, notification);
        mLocalIds.add(id);
    }

    /** Removes the local notifications this manager posted. */
    public synchronized void clearLocalNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : mLocalIds) {
            nm.cancel(id);
        }
        mLocalIds.clear();
    }
}
