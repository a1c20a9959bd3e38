// Stand-in for the jkjoy firebaselib share SDK: share result listener the app implements.
package com.jkjoy.firebaselib.listener;

public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onError();
}
