// Stand-in for the bradedex push SDK: base of the push managers, with the register callback the app implements.
package com.bradedex.pushlib.base;

public abstract class BasePushManager {

    public interface OnRegisterPushListener {
        void onRegisterSuccess(Object message);

        void onRegisterFail(int errCode, String message);
    }
}
