package com.braletor.lib_billing.common;

/**
 * Login and logout results of the channel's purchase manager.
 */
public interface LoginListener {
	void loginSuccess(String msg, String accountName, int accountType, String openId, String token, String jkExtInfo);

	/**
	 * msg comes before code here, the reverse of ILoginListener.onError.
	 */
	void loginFail(String msg, int code);

	void logoutSuccess();

	void logoutFail(String msg, int code);
}
