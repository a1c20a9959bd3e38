package com.braletor.engine_common.listener;

/**
 * Gravity and gyroscope readings, each as a JSON string.
 */
public interface ISensorListener {
    /**
     * Readings come as JSON with x, y and z, for example {"x":0.5,"y":9.5,"z":1.5}.
     */
    void onGravity(String gravityResult);

    void onGyroscope(String gyroscopeResult);
}
