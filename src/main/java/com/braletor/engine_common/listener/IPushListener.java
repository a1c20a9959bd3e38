package com.braletor.engine_common.listener;

/**
 * Push registration and incoming push messages.
 */
public interface IPushListener {
    /**
     * Registration reports either a token or an error text; messages may come any number of times
     * after.
     */
    void onRegisterSuccess(String pushToken);

    void onRegisterFail(String pushErrorMsg);

    void onMessage(String pushMsg);
}
