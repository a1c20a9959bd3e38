package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

// Stand-in for the vendor SDK's ShareRet: the outcome of a share, with the image that was shared.
public class ShareRet {
	public int ret;
	public Bitmap image;
}
