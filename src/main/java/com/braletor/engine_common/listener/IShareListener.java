package com.braletor.engine_common.listener;

/**
 * Result of an overseas share.
 */
public interface IShareListener {
    /**
     * No outcome carries a reason or a code.
     */
    void onSuccess();

    void onCancel();

    void onError();
}
