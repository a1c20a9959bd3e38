package com.braletor.engine_common.listener;

/**
 * Login results of the user center.
 */
public interface ILoginListener {
    /**
     * Success carries the account fields; logout carries nothing, errors a code and message.
     */
    void onLoginSuccess(String msg, String accountName, int accountType, String openId, String token, String userId);

    void onLogoutSuccess();

    void onError(int code, String errorMsg);
}
