/*
 * Loads key-value settings once from the TrackSdkConfig.properties asset into a static map and
 * serves typed lookups from it. init must run before the getters can return file values; until
 * then each getter returns its fallback. The instance from getInstance holds no state of its own,
 * because the map is static and shared.
 */
package com.braletor.lib_billing.common.config;

import android.content.Context;

import com.braletor.lib_billing.common.util.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PlatformConfig {

    private static  PlatformConfig instance;
    private static Map settings;
    private PlatformConfig(){

    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }



    public static void init(Context context){
        // The map is created before the file is read, so after an IOException it stays empty and
        // later init calls skip reloading.
        if(settings==null) {
            settings = new HashMap();
            String fileName = "TrackSdkConfig.properties";
            try {
                InputStream in = context.getAssets().open(fileName);
                Properties properties = new Properties();
                properties.load(in);
                Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    settings.put(entry.getKey(), entry.getValue());
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * After init, app_id must be present and numeric, since Integer.valueOf throws
     * NumberFormatException on a null or non-numeric value.
     */
    public  int getAppId(){
        return (settings!=null)?Integer.valueOf((String) settings.get(Constant.App_ID)):Constant.NONE_EXISTED_ID;
    }

    public  int getPlatformId(){
        return  (settings!=null)?Integer.valueOf((String)settings.get(Constant.Platform_ID)):Constant.NONE_EXISTED_ID;
    }

    public String getReflexClassName(){
        // String.valueOf on a missing key returns the text null.
        return  (settings!=null)?String.valueOf(settings.get(Constant.LIB_BILLING_REFLEX_CLASS_NAME)):"";
    }

    public String getVersion(){
        // The debug fallback applies only before init; after loading, a missing version key
        // returns null.
        return  (settings!=null)?(String)settings.get(Constant.VERSION):"debug";
    }

    public String get(String key){
        return  (settings!=null)?(String)settings.get(key):null;
    }

}
