package com.tencent.ysdk.framework.hotfix.impl;

import android.content.Context;

// Stand-in for the vendor SDK's HotfixHelper: there are no patches to load, so both calls do nothing.
public class HotfixHelper {
	public static void init(Context context) {
	}

	public static void rollback() {
	}
}
