/*
 * Share calls of the user center: shareInit with the activity, then the per-network share calls,
 * whose results go to the listener passed to setOnShareListener.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;

/**
 * Overseas share calls of the user center.
 */
public interface IUserCenterShare {
    void shareInit(Activity activity);

    void googleShare(String text, String imagePath, String url);

    void facebookShare(String text, String url);

    void facebookShare(String imagePath);

    void twitterShare(String text, String imagePath, String url);

    void unregisterBroadrecevicer();

    void setOnShareListener(IShareListener iShareListener);
}
