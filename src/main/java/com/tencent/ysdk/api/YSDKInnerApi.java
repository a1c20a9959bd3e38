/*
 * Implements the calls that the public YSDKApi class reaches by reflection. Each method logs its
 * own name at debug level under the YSDK tag, then forwards to a module singleton: payment to
 * PayApi, login and user data to UserApi, channel, version, intents and lifecycle to
 * PlatformManager, events to StatApi, crash listening to BuglyApi, and screen capture to ShareApi.
 * The class holds no state. Module exceptions propagate to the reflective caller, which receives
 * them wrapped in InvocationTargetException; setScreenCapturer is the exception, as it catches its
 * own. logout and onActivityResult fan out to several modules in a fixed order.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.ysdk.framework.SessionManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.PlatformManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.browser.WebBrowserHelper;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.StatApi;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * Package-private, so code outside this package can reach it only by reflection. Its methods are
 * public static because YSDKApi finds them with getMethod, which returns only public members.
 */
final class YSDKInnerApi {
	YSDKInnerApi() {
		// Only references the hotfix marker class; has no other effect.
		Class<Fix> fixClass = Fix.class;
	}

	/**
	 * Each buyGoods overload keeps the argument order that YSDKApi already arranged and passes it
	 * to the matching PayApi method.
	 */
	public static void buyGoods(final PayBuyGoodsPara para, final PayListener listener) {
		Log.d("YSDK", "buyGoods");
		PayApi.getInstance().buyGoods(para, listener);
	}

	public static void buyGoods(final String offerId, final PayItem item, final String tokenId, final byte[] sig, final boolean sandbox, final String openKey, final String sessionId, final PayListener listener) {
		Log.d("YSDK", "buyGoods");
		PayApi.getInstance().buyGoods(offerId, item, tokenId, sig, sandbox, openKey, sessionId, listener);
	}

	public static void buyGoods(final String offerId, final String tokenId, final boolean sandbox, final byte[] sig, final String openKey, final PayListener listener) {
		Log.d("YSDK", "buyGoods");
		// This overload forwards to PayApi's bugGoods method, with sandbox kept third.
		PayApi.getInstance().bugGoods(offerId, tokenId, sandbox, sig, openKey, listener);
	}

	public static String getChannelId() {
		Log.d("YSDK", "getChannelId");
		return PlatformManager.getInstance().getChannelId();
	}

	public static int getLoginRecord(final UserLoginRet ret) {
		Log.d("YSDK", "getLoginRecord");
		return UserApi.getInstance().getLoginRecord(ret);
	}

	public static String getPayProductId(final boolean sandbox, final PayItem item, final String tokenId, final String openKey) {
		Log.d("YSDK", "getPayProductId");
		return PayApi.getInstance().getPayProductId(sandbox, item, tokenId, openKey);
	}

	public static String getPf() {
		Log.d("YSDK", "getPf");
		// Reads pf from the no-argument login record. If that record were null, the dereference
		// would throw, and YSDKApi would turn the failure into an empty string.
		return UserApi.getInstance().getLoginRecord().pf;
	}

	public static String getPfKey() {
		Log.d("YSDK", "getPfKey");
		// Same path as getPf, reading the pf_key field of the same record.
		return UserApi.getInstance().getLoginRecord().pf_key;
	}

	public static String getPlatformAppVersion(final ePlatform platform) {
		Log.d("YSDK", "getPlatformAppVersion");
		return PlatformManager.getInstance().getPlatformAppVersion(platform);
	}

	public static String getRegisterChannelId() {
		Log.d("YSDK", "getRegisterChannelId");
		return UserApi.getInstance().getRegisterChannelId();
	}

	public static String getVersion() {
		Log.d("YSDK", "getVersion");
		return PlatformManager.getInstance().getVersion();
	}

	public static void handleIntent(final Intent intent) {
		Log.d("YSDK", "handleIntent");
		PlatformManager.getInstance().handleIntent(intent);
	}

	public static boolean isPlatformInstalled(final ePlatform platform) {
		Log.d("YSDK", "isPlatformInstalled");
		return PlatformManager.getInstance().isPlatformInstalled(platform);
	}

	public static void login(final ePlatform platform) {
		Log.d("YSDK", "login");
		UserApi.getInstance().login(platform);
	}

	public static void logout() {
		Log.d("YSDK", "logout");
		// The session is cleared before the user module logs out, so UserApi.logout runs after
		// SessionManager has been cleared.
		SessionManager.getInstance().clear();
		UserApi.getInstance().logout();
	}

	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.d("YSDK", "onActivityResult");
		// Every result goes to PlatformManager, UserApi and ShareApi in that order, with no
		// filtering on requestCode here.
		PlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
		UserApi.getInstance().onActivityResult(requestCode, resultCode, data);
		ShareApi.getInstance().onActivityResult(requestCode, resultCode, data);
		// The web browser helper is fed only while its isEnabled flag is set. On each such result,
		// create is called with the current activity and two 0.0f values, and the returned object
		// receives the result.
		if (WebBrowserHelper.isEnabled) {
			WebBrowserHelper.create(PlatformManager.getInstance().getCurrentActivity(), 0.0f, 0.0f).onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onCreate(final Activity context) {
		Log.d("YSDK", "onCreate");
		PlatformManager.getInstance().onCreate(context);
	}

	public static void onDestroy(final Activity context) {
		Log.d("YSDK", "onDestroy");
		PlatformManager.getInstance().onDestroy(context);
	}

	public static void onPause(final Activity context) {
		Log.d("YSDK", "onPause");
		PlatformManager.getInstance().onPause(context);
	}

	public static void onRestart(final Activity context) {
		Log.d("YSDK", "onRestart");
		PlatformManager.getInstance().onRestart(context);
	}

	public static void onResume(final Activity context) {
		Log.d("YSDK", "onResume");
		PlatformManager.getInstance().onResume(context);
	}

	public static void onStop(final Activity context) {
		Log.d("YSDK", "onStop");
		PlatformManager.getInstance().onStop(context);
	}

	public static void queryUserInfo(final ePlatform platform) {
		Log.d("YSDK", "queryUserInfo");
		// Passes null as the relation listener, so this form supplies no relation callback.
		UserApi.getInstance().queryUserInfo(platform, null);
	}

	public static void queryUserInfo(final ePlatform platform, final UserRelationListener listener) {
		Log.d("YSDK", "queryUserInfo");
		UserApi.getInstance().queryUserInfo(platform, listener);
	}

	public static void recharge(final String offerId, final String zoneId, final boolean sandbox, final byte[] accessToken, final String openKey, final PayListener listener) {
		Log.d("YSDK", "recharge");
		PayApi.getInstance().recharge(offerId, zoneId, sandbox, accessToken, openKey, listener);
	}

	public static void reportEvent(final String scene, final HashMap metadata, final boolean immediate) {
		Log.d("YSDK", "reportEvent");
		StatApi.getInstance().reportEvent(scene, metadata, immediate);
	}

	public static void setBuglyListener(final BuglyListener listener) {
		Log.d("YSDK", "setBuglyListener");
		BuglyApi.getInstance().setBuglyListener(listener);
	}

	public static void setScreenCapturer(final IScreenImageCapturer capturer) {
		Log.d("YSDK", "setScreenCapturer");
		// The only method here that catches its own exceptions. A failure in ShareApi is printed
		// and does not reach YSDKApi as an InvocationTargetException.
		try {
			ShareApi.getInstance().setScreenCapturer(capturer);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	public static void setUserListener(final UserListener listener) {
		Log.d("YSDK", "setUserListener");
		UserApi.getInstance().setUserListener(listener);
	}

	public static boolean switchUser(final boolean switchToLaunchUser) {
		Log.d("YSDK", "switchUser");
		// Returns the user module's answer directly; YSDKApi maps a thrown exception to false.
		return UserApi.getInstance().switchUser(switchToLaunchUser);
	}
}
