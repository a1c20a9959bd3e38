/*
 * Share module set up with the application context; showShare then reports its outcome through
 * IShareCallback.
 */
package com.braletor.engine_common.listener;

import android.content.Context;

/**
 * Share module.
 */
public interface IShare {
    void init(Context application);

    void showShare(Context context, int shareType, String title, String titleUrl, String text, String imageUrl, String url, String site, String siteUrl, IShareCallback callback);
}
