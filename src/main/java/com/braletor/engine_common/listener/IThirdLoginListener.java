package com.braletor.engine_common.listener;

/**
 * Result of a third-party account login on the user center.
 */
public interface IThirdLoginListener {
    /**
     * Both outcomes carry the user center's code and message.
     */
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
