package com.tencent.ysdk.framework.hotfix.impl;

import com.tencent.ysdk.framework.PlatformManager;

// Stand-in for the vendor SDK's HotfixInfo: no patch is ever applied, so the original SDK version and tag are the
// running ones.
public class HotfixInfo {
	public static String getSdkOVersion() {
		return PlatformManager.getInstance().getSdkVersion();
	}

	public static String getSdkOTag() {
		return PlatformManager.getInstance().getSdkTag();
	}
}
