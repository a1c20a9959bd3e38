package com.tencent.ysdk.framework.verification;

import com.tencent.ysdk.libware.file.Logger;

// Stand-in for the vendor SDK's VerificationHelper: logs (tag YSDK_VERIFY) each app id found missing in
// ysdkconf.ini and the start and end of the debug-mode check.
public class VerificationHelper {
	private static final String TAG = "YSDK_VERIFY";

	public static void init() {
		Logger.info(TAG, "verification ready");
	}

	public static void verifyQq() {
		Logger.error(TAG, "QQ_APP_ID is empty in ysdkconf.ini, QQ login is off");
	}

	public static void verifyWx() {
		Logger.error(TAG, "WX_APP_ID is empty in ysdkconf.ini, WeChat login is off");
	}

	public static void verifyPay() {
		Logger.error(TAG, "OFFER_ID is empty in ysdkconf.ini, payment is off");
	}

	public static void beginVerify() {
		Logger.info(TAG, "verify begin");
	}

	public static void endVerify() {
		Logger.info(TAG, "verify end");
	}
}
