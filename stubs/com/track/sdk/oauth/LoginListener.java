// Stand-in for the track overseas user-center SDK: login listener the app implements.
package com.track.sdk.oauth;

public interface LoginListener {
    void onLoginSuccess(String username, String nickname, int userId, String token, String extraInfo, String portrait);

    void onLogoutSuccess();

    void onError(int code, String message);
}
