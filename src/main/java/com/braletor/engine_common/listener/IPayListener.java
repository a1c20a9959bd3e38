package com.braletor.engine_common.listener;

/**
 * Payment results of the user center.
 */
public interface IPayListener {
    /**
     * Every outcome carries the user center's code and message.
     */
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);

    void onCancel(int code, String msg);

    void onProcessing(int code, String msg);
}
