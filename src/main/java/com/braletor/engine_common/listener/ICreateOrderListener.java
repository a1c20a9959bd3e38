package com.braletor.engine_common.listener;

/**
 * Result of creating an order on the user center.
 */
public interface ICreateOrderListener {
    /**
     * Both outcomes carry the code and message the user center returned.
     */
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
