/*
 * Map and location module: init supplies the key and the result listener, startLocation configures
 * and starts updates, stopLocation halts them.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;

/**
 * Map and location module.
 */
public interface IMap {
    void init(Activity activity, String abroadKey, IMapEventListener listener);

    void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval, boolean needAddress, boolean onceLocation, boolean onceLocationLatest, int locationProtocol, boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage);

    void stopLocation();

    void destroy();
}
