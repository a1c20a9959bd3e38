// Stand-in for the jkjoy firebaselib share SDK (Google, Facebook, Twitter): system share sheet, outcome to the ShareListener.
package com.jkjoy.firebaselib.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jkjoy.firebaselib.listener.ShareListener;

import java.io.File;

public class FirebaseShare {

    /** Test hook: the next share that would succeed is reported as cancelled instead. */
    public static boolean cancelNext;

    private static Activity sActivity;
    private static ShareListener sListener;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void setOnShareListener(ShareListener listener) {
        sListener = listener;
    }

    public static void googleShare(String text, String imagePath, String url) {
        share("Google", text, imagePath, url);
    }

    public static void facebookShare(String text, String url) {
        share("Facebook", text, null, url);
    }

    public static void facebookShare(String imagePath) {
        share("Facebook", null, imagePath, null);
    }

    public static void twitterShare(String text, String imagePath, String url) {
        share("Twitter", text, imagePath, url);
    }

    /** Shares are answered when they are handed on, so no result comes back here. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the activity init took; shares after this report an error until init runs again. */
    public static void unregisterBroadrecevicer() {
        sActivity = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Error when not initialised, when there is nothing to share, or when the image file does not exist;
     * otherwise the share sheet is started and the share reported as done.
     */
    private static void share(String network, String text, String imagePath, String url) {
        final ShareListener listener = sListener;
        Runnable outcome;
        boolean nothing = isEmpty(text) && isEmpty(url) && isEmpty(imagePath);
        boolean noImage = !isEmpty(imagePath) && !new File(imagePath).isFile();
        if (sActivity == null || nothing || noImage) {
            outcome = listener == null ? null : listener::onError;
        } else if (cancelNext) {
            cancelNext = false;
            outcome = listener == null ? null : listener::onCancel;
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            String body = isEmpty(text) ? "" : text;
            if (!isEmpty(url)) {
                body = body.isEmpty() ? url : body + " " + url;
            }
            if (!body.isEmpty()) {
                send.putExtra(Intent.EXTRA_TEXT, body);
            }
            if (isEmpty(imagePath)) {
                send.setType("text/plain");
            } else {
                send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            }
            sActivity.startActivity(Intent.createChooser(send, network));
            outcome = listener == null ? null : listener::onSuccess;
        }
        if (outcome != null) {
            new Handler(Looper.getMainLooper()).post(outcome);
        }
    }
}
