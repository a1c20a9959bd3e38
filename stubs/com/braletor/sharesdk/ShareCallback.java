// Stand-in for the braletor ShareSDK wrapper: share result callback the app implements.
package com.braletor.sharesdk;

public interface ShareCallback {
    void onSuccess();

    void onFail();

    void onCancel();
}
