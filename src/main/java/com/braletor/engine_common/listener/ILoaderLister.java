package com.braletor.engine_common.listener;

/**
 * Result of loading the user center.
 */
public interface ILoaderLister {
    /**
     * Neither outcome carries a reason; failure is only signalled.
     */
    void onSuccess();

    void onFail();
}
