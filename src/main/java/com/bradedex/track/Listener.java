/*
 * Callback interfaces the game implements, one per feature, for results that come back from JKSdk.
 * The login and payment calls carry a code and a message. The loader and share calls carry
 * nothing, and the sensor, map, push and friends calls carry one string.
 */
package com.bradedex.track;

/**
 * The game's listeners for the results JKSdk hands back.
 */
public class Listener {

    public interface LoaderListener {
        void onSuccess();

        void onFail();
    }

    public interface LoginListener {
        void onSuccess(int code, String message);

        void onFail(int code, String message);

        void onLogout(int code, String message);
    }

    /**
     * The test expects pay_type 0, 1, -1 and -2 in a payment message to reach onSuccess, onFail,
     * onCancel and onProcessing in that order.
     */
    public interface PayListener {
        void onSuccess(int code, String message);

        void onFail(int code, String message);

        void onCancel(int code, String message);

        void onProcessing(int code, String message);
    }

    public interface SensorListener {
        void onGravity(String message);

        void onGyroscope(String message);
    }

    public interface MapEventListener {
        void onLocation(String message);
    }

    public interface PushListener {
        void onRegisterSuccess(String message);

        void onRegisterFail(String message);

        void onMessage(String message);
    }

    public interface OverseasShareListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public interface IGameFriendsListener {
        void onCompleted(String message);

        void onError(String message);
    }
}
