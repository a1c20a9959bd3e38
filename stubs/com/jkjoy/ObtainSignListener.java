// Stand-in for the jkjoy user-center SDK (China): listener the app implements.
package com.jkjoy;

public interface ObtainSignListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
