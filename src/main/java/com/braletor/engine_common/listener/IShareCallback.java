/*
 * Callback reporting one of three outcomes of a share action: success, failure or cancellation.
 */
package com.braletor.engine_common.listener;

public interface IShareCallback{
        void onSuccess();
        void onFail();
        void onCancel();
    }
