/*
 * Base purchase object that BillStartUp builds by reflection and then drives. Most methods here
 * are defaults that only log or return true or null, and subclasses override them. Construction
 * registers the instance with the shared EventBus for a fixed set of event ids, which then arrive
 * at onEvent; here onEvent only logs. The Activity and listeners are kept in public fields set
 * through initSdk, setLoginListener and setPayListener. platformListener turns platform login and
 * logout callbacks into calls on mLoginListener, and getPayMessage and getLoginMessage build
 * result JSON strings.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.content.Intent;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.util.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPurchase implements EventListener {
	private String channelGoodsId;
	private int channelPrice;
	public Activity mActivity;
	public PayListener mPayListener;
	public LoginListener mLoginListener;
	private String oldGoodsId;
	private int oldMoney;

	protected String mOrderId;

	/**
	 * BillStartUp reads this right after construction, before initSdk or any listener is set, so
	 * an override cannot rely on that state.
	 */
	public boolean isBradedex() {
		return false;
	}

	/**
	 * Class.newInstance in the factory calls a subclass's no-argument constructor, which runs this
	 * one, so every instance built that way registers itself with the EventBus; nothing here
	 * removes those registrations, and each new instance adds its own.
	 */
	public CommonPurchase() {
		LogUtils.d("CommonPurchase--EventBus.getInstance().addListener");
		// register for every platform event id
		EventBus.getInstance().addListener(-1000, this);
		EventBus.getInstance().addListener(-1001, this);
		EventBus.getInstance().addListener(-1002, this);
		EventBus.getInstance().addListener(-1003, this);
		EventBus.getInstance().addListener(-1004, this);
		EventBus.getInstance().addListener(-1005, this);
		EventBus.getInstance().addListener(-1006, this);
		EventBus.getInstance().addListener(-1100, this);
		EventBus.getInstance().addListener(-1101, this);
		EventBus.getInstance().addListener(-1102, this);
		EventBus.getInstance().addListener(-1103, this);
		EventBus.getInstance().addListener(-1104, this);
		EventBus.getInstance().addListener(-1105, this);
		EventBus.getInstance().addListener(-1106, this);
		EventBus.getInstance().addListener(-1107, this);
		EventBus.getInstance().addListener(-1108, this);
		EventBus.getInstance().addListener(-1109, this);
		EventBus.getInstance().addListener(-1110, this);
		EventBus.getInstance().addListener(-1111, this);
		EventBus.getInstance().addListener(-1, this);
		EventBus.getInstance().addListener(-2, this);
		EventBus.getInstance().addListener(-3, this);
		EventBus.getInstance().addListener(-4, this);
		EventBus.getInstance().addListener(-5, this);
		EventBus.getInstance().addListener(-6, this);
		EventBus.getInstance().addListener(-7, this);
		EventBus.getInstance().addListener(-8, this);
		EventBus.getInstance().addListener(-9, this);
		EventBus.getInstance().addListener(-10, this);
		EventBus.getInstance().addListener(-11, this);
		EventBus.getInstance().addListener(-12, this);
		EventBus.getInstance().addListener(-13, this);
		EventBus.getInstance().addListener(-22, this);
		EventBus.getInstance().addListener(-23, this);
		EventBus.getInstance().addListener(-24, this);
		EventBus.getInstance().addListener(-25, this);
		EventBus.getInstance().addListener(-26, this);
		EventBus.getInstance().addListener(-100, this);
		EventBus.getInstance().addListener(-150, this);
		EventBus.getInstance().addListener(-151, this);
		EventBus.getInstance().addListener(-152, this);
		EventBus.getInstance().addListener(-154, this);
		EventBus.getInstance().addListener(-200, this);
		EventBus.getInstance().addListener(-201, this);
		EventBus.getInstance().addListener(-202, this);
		EventBus.getInstance().addListener(-203, this);
		EventBus.getInstance().addListener(-204, this);
		EventBus.getInstance().addListener(-205, this);
		EventBus.getInstance().addListener(-300, this);
		EventBus.getInstance().addListener(-301, this);
		EventBus.getInstance().addListener(-302, this);
		EventBus.getInstance().addListener(-400, this);
		EventBus.getInstance().addListener(-500, this);
		EventBus.getInstance().addListener(-501, this);
		EventBus.getInstance().addListener(-600, this);
		EventBus.getInstance().addListener(-700, this);
		EventBus.getInstance().addListener(-800, this);
		EventBus.getInstance().addListener(-801, this);
		EventBus.getInstance().addListener(1010, this);
		EventBus.getInstance().addListener(1011, this);
		EventBus.getInstance().addListener(1012, this);
		EventBus.getInstance().addListener(1013, this);
		EventBus.getInstance().addListener(1000, this);
		EventBus.getInstance().addListener(1001, this);
		EventBus.getInstance().addListener(1009, this);
		EventBus.getInstance().addListener(1014, this);
		EventBus.getInstance().addListener(1015, this);
		EventBus.getInstance().addListener(1105, this);
		EventBus.getInstance().addListener(1106, this);
		EventBus.getInstance().addListener(1107, this);
		EventBus.getInstance().addListener(1108, this);
		EventBus.getInstance().addListener(1109, this);
		EventBus.getInstance().addListener(1110, this);
	}

	/**
	 * Protected and not final, so subclasses can use or replace it; every callback that forwards
	 * checks mLoginListener first, so an unset listener silently drops the event.
	 */
	protected LocalPlatformListener platformListener = new LocalPlatformListener() {
		@Override
		public void onLoginSuccess(UserInfo userInfo) {
		}

		@Override
		public void onLoginCancel() {
			LogUtils.d("LOGIN CANCEL");
			if (!EmptyUtils.checkObject(mLoginListener)) {
				// A cancel is reported as a failure with code -1, the same code as onLoginError,
				// so a listener can only tell the two apart by the message.
				mLoginListener.loginFail("login cancel", -1);
				LogUtils.i("CommonPurchase--platformListener : login cancel");
			}
		}

		@Override
		public void onLoginError(String s) {
			LogUtils.d("LOGIN ERROR");
			if (!EmptyUtils.checkObject(mLoginListener)) {
				// The platform's error text passes through unchanged as the failure message.
				mLoginListener.loginFail(s, -1);
				LogUtils.i("CommonPurchase--platformListener : loginError s :" + s);
			}
		}

		@Override
		public void onLogoutSuccess() {
			LogUtils.d("LOGOUT SUCCESS");
			if (!EmptyUtils.checkObject(mLoginListener)) {
				mLoginListener.logoutSuccess();
			}
		}

		@Override
		public void onLogoutError(String s) {
			LogUtils.d("LOGOUT ERROR");
			if (!EmptyUtils.checkObject(mLoginListener)) {
				// Logout failures also use code -1, with the platform's text as message.
				mLoginListener.logoutFail(s, -1);
			}
		}

		@Override
		public void onExitGameSuccess() {

		}

		@Override
		public void onExitGameCanceled() {

		}
	};
	
	public void initSdk(Activity activity) {
		// An override that does not call super must set mActivity itself, or it stays null.
		mActivity = activity;
		LogUtils.d("CommonPurchase--initSdk");
	}

	public void setLoginListener(LoginListener listener) {
		LogUtils.d("CommonPurchase--setLoginListener");
		// Replaces any earlier listener; null is allowed because platformListener checks before
		// each use.
		mLoginListener = listener;
	}

	public void setPayListener(PayListener listener) {
		LogUtils.d("CommonPurchase--setPayListener");
		mPayListener = listener;
	}

	/**
	 * The base version never calls mPayListener, so with no override a purchase reports neither
	 * success nor failure.
	 */
	public void buy(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
					String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleLevel,
					int vipLevel, String paymentType) {
		LogUtils.d("CommonPurchase--buy  ");
	}

	public void buy(String orderJson) {
		LogUtils.d("CommonPurchase--buy: ");
	}

	@Override
	public void onEvent(int action, Object info) {
		LogUtils.d("CommonPurchase--onEvent");
	}

	public void login() {
		LogUtils.d("CommonPurchase--login");
	}

	public void logout() {
		LogUtils.d("CommonPurchase--logout");
	}

	public void initGooglePay(int serverId, String accessToken, int accountType, String accountName, String openId) {
		LogUtils.d("CommonPurchase--initGooglePay");
	}

	public boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("CommonPurchase--handleGooglePayResult");
		// Same value BillStartUp returns when no object exists or it throws.
		return true;
	}

	/**
	 * Builds a flat JSON object with the result under "code" and msg under "message". On Android,
	 * org.json put with a null value removes the key, so getPayMessage("gem_10", null, 0, "ok")
	 * yields code 0, message "ok" and iap_id "gem_10" with no order_id key.
	 */
	public String getPayMessage(String iap_id, String order_id, int result, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", result);
			jsonObject.put("order_id", order_id);
			jsonObject.put("message", msg);
			jsonObject.put("iap_id", iap_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}


	/**
	 * Same pattern as getPayMessage with five keys; for example getLoginMessage("Ann", "u1", null,
	 * 1, "ok") produces account_name, open_id, code and message but no access_token key.
	 */
	public String getLoginMessage(String account_name, String open_id, String access_token, int code, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account_name", account_name);
			jsonObject.put("open_id", open_id);
			jsonObject.put("access_token", access_token);
			jsonObject.put("code", code);
			jsonObject.put("message", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public String[] getPermissions() {
		// Null means no extra permissions, and BillStartUp passes it through unchanged.
		return null;
	}
}
