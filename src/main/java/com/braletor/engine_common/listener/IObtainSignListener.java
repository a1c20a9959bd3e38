package com.braletor.engine_common.listener;

/**
 * Result of asking the user center for a payment sign.
 */
public interface IObtainSignListener {
    /**
     * Both outcomes carry the user center's code and message.
     */
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
