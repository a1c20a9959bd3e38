// Stand-in for the braletor map (location) SDK: device location from LocationManager as JSON via onEvent(1, json).
package com.braletor.maplib;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.braletor.maplib.eventbus.MapEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapSDK {
    public static final int EVENT_LOCATION = 1;

    private static Activity sActivity;
    private static String sKey;
    private static MapEventListener sListener;
    private static LocationManager sLocationManager;
    private static boolean sNeedAddress;
    private static int sGeoLanguage;
    private static boolean sOnce;

    private static final LocationListener UPDATES = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
            if (sOnce) {
                stopLocation();
            }
        }
    };

    public static void initMap(Activity activity, String key, MapEventListener listener) {
        sActivity = activity;
        sKey = key;
        sListener = listener;
    }

    /**
     * Reports the last known fix of the first provider that has one (GPS before network when gpsFirst),
     * unless locationCacheEnable is false; keeps reporting every interval ms unless onceLocation.
     */
    public static void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval, boolean needAddress,
                                     boolean onceLocation, boolean onceLocationLatest, int locationProtocol,
                                     boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage) {
        if (sListener == null) {
            return;
        }
        if (sActivity == null || sKey == null || sKey.isEmpty()) {
            post(error(10, "map not initialised with a key"));
            return;
        }
        sNeedAddress = needAddress;
        sGeoLanguage = geoLanguage;
        sOnce = onceLocation;
        stopLocation();
        sLocationManager = (LocationManager) sActivity.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        try {
            Location last = null;
            for (int i = 0; locationCacheEnable && last == null && i < providers.length; i++) {
                last = sLocationManager.getLastKnownLocation(providers[i]);
            }
            if (last != null) {
                report(last);
            }
            if (!onceLocation || last == null) {
                String provider = sLocationManager.getAllProviders().contains(providers[0]) ? providers[0] : providers[1];
                if (sLocationManager.getAllProviders().contains(provider)) {
                    sLocationManager.requestLocationUpdates(provider, Math.max(interval, 0), 0, UPDATES, Looper.getMainLooper());
                } else if (last == null) {
                    post(error(13, "no location provider"));
                }
            }
        } catch (SecurityException e) {
            post(error(12, "no location permission"));
        }
    }

    private static void report(Location location) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("altitude", location.getAltitude());
            json.put("speed", location.getSpeed());
            json.put("bearing", location.getBearing());
            json.put("provider", location.getProvider());
            json.put("time", location.getTime());
            if (sNeedAddress && Geocoder.isPresent()) {
                Locale locale = sGeoLanguage == 1 ? Locale.CHINESE : sGeoLanguage == 2 ? Locale.ENGLISH : Locale.getDefault();
                List<Address> found = new Geocoder(sActivity, locale)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    json.put("address", found.get(0).getAddressLine(0));
                }
            }
        } catch (JSONException | IOException e) {
            post(error(11, "location unreadable: " + e.getMessage()));
            return;
        }
        post(json.toString());
    }

    private static String error(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private static void post(final String json) {
        final MapEventListener listener = sListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(EVENT_LOCATION, json));
        }
    }

    public static void stopLocation() {
        if (sLocationManager != null) {
            sLocationManager.removeUpdates(UPDATES);
            sLocationManager = null;
        }
    }

    public static void destroy() {
        stopLocation();
        sListener = null;
        sActivity = null;
    }
}
