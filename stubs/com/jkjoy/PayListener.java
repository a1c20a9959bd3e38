// Stand-in for the jkjoy user-center SDK (China): listener the app implements.
package com.jkjoy;

public interface PayListener {
    void onSuccess(int cpOrderId, String jkOrderId);

    void onFail(int cpOrderId, String jkOrderId);

    void onCancel(int cpOrderId, String jkOrderId);

    void onProcessing(int cpOrderId, String jkOrderId);
}
