package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

// Stand-in for the vendor SDK's IScreenImageCapturer: supplies the screen image a share sends.
public interface IScreenImageCapturer {
	Bitmap caputureImage();
}
