package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;

// Stand-in for the vendor SDK's ShareApi: keeps the app's screen capturer and share callback. A share asks
// the capturer for the image off the main thread and tells the callback on the main thread: success with
// the image, or an error when there is none. Nothing is sent anywhere.
public class ShareApi {
	private static final ShareApi instance = new ShareApi();
	private volatile IScreenImageCapturer screenCapturer;
	private volatile ShareCallBack shareCallBack;

	private ShareApi() {
	}

	public static ShareApi getInstance() {
		return instance;
	}

	public void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	public void regShareCallBack(ShareCallBack callBack) {
		shareCallBack = callBack;
	}

	public void shareScreenImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IScreenImageCapturer capturer = screenCapturer;
				final ShareRet ret = new ShareRet();
				ret.image = capturer == null ? null : capturer.caputureImage();
				ret.ret = ret.image == null ? 1 : 0;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ShareCallBack callBack = shareCallBack;
						if (callBack == null) {
							return;
						}
						if (ret.ret == 0) {
							callBack.onSuccess(ret);
						} else {
							callBack.onError(ret);
						}
					}
				});
			}
		}, "YSDK_SHARE").start();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
