// Stand-in for the jkjoy user-center SDK (China): listener the app implements.
package com.jkjoy;

public interface LoginListener {
    void onLoginSuccess(String navUid, String navToken, int userForType, String userForName, String jkExInfo);

    void onLogoutSuccess();

    void onError(int code, String message);
}
