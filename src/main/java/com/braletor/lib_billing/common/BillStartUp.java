/*
 * Static entry point that runs one-time setup of the platform configuration and logging, then
 * builds one shared purchase object whose simple class name comes from that configuration. Every
 * other public method forwards to that object. initApplication or initPurchase must run before
 * anything else: both call initPurchaseManager, which only works while isInit is false, so setup
 * and reflection run at most once while the class is loaded, even when creation fails. Each
 * forwarding method returns early with a log line when EmptyUtils.checkObject flags the purchase
 * object, and it catches any Exception the object throws, so callers never see the object's
 * failures.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.BLog;
import com.braletor.lib_billing.common.util.EmptyUtils;

public class BillStartUp {
	/**
	 * Stays false until setup has built a purchase object, and is read by callers after init.
	 */
	public static boolean isBradedex = false;
	/**
	 * Set only after initPurchaseManager returns normally, so a failed or skipped creation is
	 * never retried.
	 */
	private static boolean isInit = false;
	/**
	 * Stays null when the configured class name is empty or reflection fails, and because setup
	 * never repeats it then stays null for good.
	 */
	private static CommonPurchase sCommonPurchase;

	/**
	 * Can run before any Activity exists; a later initPurchase then skips setup and only hands its
	 * Activity to initSdk.
	 */
	public static void initApplication(Application application) {
		LogUtils.d("BillStartUp--initApplication");
		initPurchaseManager(application.getApplicationContext());
		isInit = true;
	}

	/**
	 * 初始化插件管理
	 */
	private static void initPurchaseManager(Context context) {
		LogUtils.d("BillStartUp--initPurchaseManager");
		// The guard makes a second entry, such as initPurchase after initApplication, skip
		// configuration, logging and reflection entirely.
		if (!isInit) {
			PlatformConfig.init(context);
			LogConfig.init(context);
			String log = PlatformConfig.getInstance().get("log");
			// BLog.canLog is overwritten only when the configuration has a "log" entry, so an
			// absent key keeps BLog's own default.
			if (log != null) {
				BLog.canLog = log;
			}
			final String reflexClassName = PlatformConfig.getInstance().getReflexClassName();
			if (!TextUtils.isEmpty(reflexClassName)) {
				// The factory prepends the package prefix, so the configured value must be a
				// simple class name such as GooglePurchaseManager.
				sCommonPurchase = CommonPurchaseFactory.createCommonPurchase(reflexClassName);
				// isBradedex stays false both when reflection fails and when the subclass does not
				// override isBradedex().
				isBradedex = sCommonPurchase != null && sCommonPurchase.isBradedex();
			} else {
				LogUtils.i("BillStartUp--initPurchase--sReflexClassName is null");
			}
		}
	}

	/**
	 * 初始化插件
	 */
	public static void initPurchase(Activity activity) {
		LogUtils.d("BillStartUp--initPurchase");
		// Setup runs before the activity check, so a first call still configures everything even
		// if it later returns without calling initSdk.
		initPurchaseManager(activity);
		isInit = true;
		if (EmptyUtils.checkObject(activity)) {
			LogUtils.i("BillStartUp--initPurchase--activity is null");
			return;
		}
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--initPurchase--sCommonPurchase is null");
			return;
		}
		try {
			// The base class stores the activity in mActivity here; subclasses that override
			// initSdk decide what else happens.
			sCommonPurchase.initSdk(activity);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--initPurchase error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * 插件账号登录监听
	 */
	public static void setLoginListener(LoginListener listener) {
		LogUtils.d("BillStartUp--setLoginListener");
		// A listener passed before setup has built the purchase object is dropped, not queued, so
		// listeners must be set after initPurchase or initApplication.
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--setLoginListener--sCommonPurchase is null");
			return;
		}
		try {
			sCommonPurchase.setLoginListener(listener);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--setLoginListener error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * 插件Login
	 */
	public static void showLogin() {
		LogUtils.d("BillStartUp--showLogin");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--showLogin--sCommonPurchase is null");
			return;
		}
		try {
			sCommonPurchase.login();
		} catch (Exception e) {
			LogUtils.i("BillStartUp--showLogin error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * 插件购买监听
	 */
	public static void setPayListener(PayListener listener) {
		LogUtils.d("BillStartUp--setPayListener");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--setPayListener--sCommonPurchase is null");
			return;
		}
		try {
			sCommonPurchase.setPayListener(listener);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--setPayListener error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * 购买
	 */
	public static void buy(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
						   String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleLevel,
						   int vipLevel, String paymentType) {
		LogUtils.d("BillStartUp--buy");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--buy--sCommonPurchase is null");
			return;
		}
		try {
			// All twelve arguments pass through unchanged and in the same order; the base class
			// only logs them.
			sCommonPurchase.buy(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId,
					roleId, cpOpenId, roleName, roleLevel, vipLevel, paymentType);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--buy error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * 以JSON订单购买
	 */
	public static void buy(String orderJson) {
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--buy--sCommonPurchase is null");
			return;
		}
		try {
			// The JSON is read only by the purchase object's override; the base buy(String)
			// ignores it.
			sCommonPurchase.buy(orderJson);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--buy error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * GP渠道初始化
	 */
	public static void initGooglePay(int serverId, String accessToken, int accountType, String accountName, String openId) {
		LogUtils.d("BillStartUp--initGooglePay");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--initGooglePay--sCommonPurchase is null");
			return;
		}
		try {
			sCommonPurchase.initGooglePay(serverId, accessToken, accountType, accountName, openId);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--initGooglePay error : " + e.getCause());
			e.printStackTrace();
		}
	}

	/**
	 * 处理购买返回
	 */
	public static boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("BillStartUp--handleGooglePayResult");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			// True comes back both when no purchase object exists and when it throws, matching the
			// base class default, so a caller cannot tell a handled result from a missing handler.
			return true;
		}
		try {
			return sCommonPurchase.handleGooglePayResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogUtils.i("BillStartUp--handleGooglePayResult error : " + e.getCause());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 登出
	 */
	public static void logout() {
		LogUtils.d("BillStartUp--logout");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--logout--sCommonPurchase is null");
			return;
		}
		try {
			sCommonPurchase.logout();
		} catch (Exception e) {
			LogUtils.i("BillStartUp--logout error : " + e.getCause());
			e.printStackTrace();
		}
	}

	public static String[] getPermissions() {
		LogUtils.d("BillStartUp--getPermissions");
		if (EmptyUtils.checkObject(sCommonPurchase)) {
			LogUtils.i("BillStartUp--getPermissions--sCommonPurchase is null");
			// Null here, after an exception, and from the base class, so callers must null-check
			// the array.
			return null;
		}
		try {
			return sCommonPurchase.getPermissions();
		} catch (Exception e) {
			LogUtils.i("BillStartUp--getPermissions error : " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
}
