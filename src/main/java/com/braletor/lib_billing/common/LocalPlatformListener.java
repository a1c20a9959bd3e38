package com.braletor.lib_billing.common;

import com.braletor.lib_billing.common.bean.UserInfo;

/**
 * What a channel's own SDK reports back to its purchase manager: login, logout and exit.
 */
public interface LocalPlatformListener {
	/**
	 * Login ends in success, cancel or error; logout and exit each have their own pair.
	 */
	void onLoginSuccess(UserInfo userInfo);

	void onLoginCancel();

	void onLoginError(String s);

	void onLogoutSuccess();

	void onLogoutError(String s);

	void onExitGameSuccess();

	void onExitGameCanceled();
}
