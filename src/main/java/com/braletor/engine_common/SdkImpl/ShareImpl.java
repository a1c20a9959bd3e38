/*
 * Forwards share requests to ShareSDKUtils when the "open_share" key parses to the integer 0. The
 * key is read once when the singleton is built. A value that does not parse is logged and leaves
 * openShare at -1, which disables both init and showShare. showShare wraps the caller's
 * IShareCallback in a ShareCallback that accepts a null callback.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.braletor.engine_common.listener.IShare;
import com.braletor.engine_common.listener.IShareCallback;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.sharesdk.ShareCallback;
import com.braletor.sharesdk.ShareSDKUtils;

public class ShareImpl implements IShare {
    private static ShareImpl sShareImpl;
    private static final int OPEN_SHARE = 0;
    /**
     * -1 means off; only a parsed value of 0 turns sharing on.
     */
    private int openShare = -1;

    public static ShareImpl getInstance() {
        if (sShareImpl == null) {
            synchronized (MapImpl.class) {
                if (sShareImpl == null) {
                    sShareImpl = new ShareImpl();
                }
            }
        }
        return sShareImpl;
    }

    private ShareImpl() {
        try {
            // parseInt throws NumberFormatException for null as well, so a null key is caught and
            // sharing stays off. Unlike the exact "0" match used elsewhere, "00" parses to 0 and
            // turns sharing on.
            openShare = Integer.parseInt(SdkConfig.getInstance().getKey("open_share"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LogUtils.d("ShareImpl--openShare : " + openShare);

    }

    @Override
    public void init(Context application) {
        if (openShare == OPEN_SHARE) {
            ShareSDKUtils.init(application);
        }
    }

    @Override
    public void showShare(Context context, int shareType, String title, String titleUrl, String text, final String imageUrl, String url
            , String site, String siteUrl, final IShareCallback callback) {
        if (openShare == OPEN_SHARE) {
            // Each callback checks the caller's callback for null when it fires, so a null
            // callback still lets the share run, just without notifications.
            ShareCallback shareCallback = new ShareCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        callback.onFail();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            };
            // shareType and all text and link fields are passed on unchanged.
            ShareSDKUtils.showShare(context, shareType, title, titleUrl, text, imageUrl, url, site, siteUrl, shareCallback);
        }
    }
}
