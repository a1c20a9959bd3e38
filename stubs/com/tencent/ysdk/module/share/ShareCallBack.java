package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

// Stand-in for the vendor SDK's ShareCallBack: told how a share ended.
public interface ShareCallBack {
	void onSuccess(ShareRet ret);

	void onError(ShareRet ret);

	void onCancel(ShareRet ret);
}
