/*
 * Exposes the map library's location service through IMap, and does nothing unless the "open_map"
 * key equals "0" when the singleton is built. init registers a MapEventListener that forwards
 * location results to the caller's listener. startLocation, stopLocation and destroy pass straight
 * through to static MapSDK calls.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.listener.IMap;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.maplib.MapSDK;
import com.braletor.maplib.eventbus.MapEventListener;

public class MapImpl implements IMap{
    private static final String OPEN_MAP_SDK="0";

    private static MapImpl sMap;
    private boolean isOpenMap= false;

    private MapImpl() {
        // A null or different value disables every method; the flag is never read again.
        isOpenMap=OPEN_MAP_SDK.equals(SdkConfig.getInstance().getKey("open_map"));
        LogUtils.d("MapImpl--openMap : " + isOpenMap);
    }
    public static MapImpl getInstance() {
         if(sMap==null){
             synchronized (MapImpl.class) {
                 if(sMap==null){
                     sMap=new MapImpl();
                 }
             }
         }
         return sMap;
    }

    @Override
    public void init(Activity activity, String abroadKey, final IMapEventListener listener) {
        LogUtils.d("MapImpl--init");
        if(isOpenMap){
            MapSDK.initMap(activity, abroadKey, new MapEventListener() {
                @Override
                public void onEvent(int id, Object obj) {
                    // Only event id 1 is handled: its payload is cast to String and forwarded. Any
                    // other id is dropped. The listener is not null-checked, so it must be
                    // non-null when init runs with maps on.
                    switch (id){
                        // location result
                        case 1:
                            String locateJson = (String)obj;
                            listener.onLocation(locateJson);
                            break;
                        default:
                            break;
                    }

                }
            });
        }
    }

    @Override
    public void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval, boolean needAddress, boolean onceLocation, boolean onceLocationLatest, int locationProtocol, boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage) {
        LogUtils.d("MapImpl--startLocation");
        if(isOpenMap){
            // All twelve options are forwarded unchanged and in the same order, with no checking
            // here.
            MapSDK.startLocation(locationMode,gpsFirst,httpTimeOut,interval,needAddress,onceLocation,onceLocationLatest,locationProtocol,sensorEnable, wifiScan, locationCacheEnable, geoLanguage);
        }
    }

    @Override
    public void stopLocation() {
        LogUtils.d("MapImpl--stopLocation");
        if(isOpenMap){
            MapSDK.stopLocation();
        }
    }

    @Override
    public void destroy() {
        LogUtils.d("MapImpl--destroy");
        if(isOpenMap){
            MapSDK.destroy();
        }
    }
}
