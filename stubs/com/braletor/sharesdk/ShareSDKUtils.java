// Stand-in for the braletor ShareSDK wrapper: system share sheet, success, fail or cancel to the ShareCallback.
package com.braletor.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ShareSDKUtils {

    /** Test hook: the next share that would succeed is reported as cancelled instead. */
    public static boolean cancelNext;

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Fails when init was not called or there is nothing to share (no title, text, image or url);
     * otherwise starts the share sheet titled by the share type and reports success.
     */
    public static void showShare(Context context, int shareType, String title, String titleUrl, String text, String imageUrl,
                                 String url, String site, String siteUrl, final ShareCallback callback) {
        Runnable outcome;
        if (sContext == null || context == null
                || (isEmpty(title) && isEmpty(text) && isEmpty(imageUrl) && isEmpty(url) && isEmpty(titleUrl))) {
            outcome = callback == null ? null : callback::onFail;
        } else if (cancelNext) {
            cancelNext = false;
            outcome = callback == null ? null : callback::onCancel;
        } else {
            StringBuilder body = new StringBuilder(isEmpty(text) ? "" : text);
            for (String link : new String[]{titleUrl, url, imageUrl}) {
                if (!isEmpty(link) && body.indexOf(link) < 0) {
                    body.append(body.length() == 0 ? "" : " ").append(link);
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body.toString());
            Intent chooser = Intent.createChooser(send, "share:" + shareType);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            outcome = callback == null ? null : callback::onSuccess;
        }
        if (outcome != null) {
            new Handler(Looper.getMainLooper()).post(outcome);
        }
    }
}
