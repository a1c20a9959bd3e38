package com.braletor.engine_common.listener;

/**
 * Location results, each as a JSON string.
 */
public interface IMapEventListener {
    /**
     * The JSON holds a code, 0 on success, plus latitude and longitude.
     */
    void onLocation(String locationResult);
}
