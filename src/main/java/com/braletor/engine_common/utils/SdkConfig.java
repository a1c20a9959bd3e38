/*
 * Loads key-value settings from the SdkConfig.properties asset into a static map and answers
 * lookups by key. The map is static, so every SdkConfig returned by getInstance reads the same
 * data. Until init has run, getKey returns null for every key.
 */
package com.braletor.engine_common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SdkConfig {

    private static SdkConfig instance;
    private static Map configMap;


    public static final String USER_CENTER_SDK = "UserCenterSdk";
    public static final String OPEN_GDT = "open_gdt";
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_SHARE = "open_share";
    public static final String OPEN_O7 = "open_o7";
    public static final String OPEN_MAP = "open_map";
    public static final String PUSH_XINGE = "push_xinge";

    public static SdkConfig getInstance() {

        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public static void init(Context context){
        // Loading happens once, and later calls do nothing even with another Context. The map is
        // created before reading, so a failed read leaves it empty and no later call tries again.
        if (configMap == null) {
            configMap = new HashMap();
            String fileName = "SdkConfig.properties";
            InputStream in = null;
            try {
                in = context.getAssets().open(fileName);
                Properties p = new Properties();
                p.load(in);
                Iterator<Map.Entry<Object, Object>> iterator = p.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, Object> item = iterator.next();
                    // Entries are copied one by one, so a read that stops partway keeps the
                    // entries already copied.
                    configMap.put(item.getKey(), item.getValue());

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // in stays null when opening the asset threw an exception, so there is nothing to
                // close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public String getKey(String key){

        if (configMap != null){
            // A key that is absent from the file also gives null.
            return  (String) configMap.get(key);
        }
        return  null;
    }
}
