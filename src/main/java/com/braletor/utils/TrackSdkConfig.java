/*
 * Loads the TrackSdkConfig.properties asset once into a static map and a JSON object, and serves
 * string lookups from the map. The channel and distributor ids can be overridden as integers in
 * both copies. getConfigKeys saves the current JSON into the "config" SharedPreferences under
 * config_keys and reads it back. init must run before any other instance method, because it
 * assigns the preferences and both copies.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.engine_common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the asset properties twice: in configMap for lookups and in configJson for
 * the JSON export.
 */
public class TrackSdkConfig {

    public static final String APP_ID = "app_id";
    public static final String PLATFORM_ID = "platform_id";
    public static final String APP_KEY = "app_key";
    public static final String STORE_NAME = "store_name";
    public static final String DISTRIBUTOR_ID = "distributor_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String SINGLE = "single";
    public static final String TARGET_ACTION = "target_action";
    public static final String EXIT_WINDOW = "exit_window";
    public static final String MAP_KEY = "map_key";
    public static final String TARGET_ACTIVITY = "target_activity";

    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";

    private static final String CONFIG_KEYS = "config_keys";

    private Context context;

    /**
     * A non-null map marks that loading has happened. It is created before the asset is opened, so
     * a failed read leaves an empty map and no later retry.
     */
    private static Map configMap;

    private static TrackSdkConfig instance;

    /**
     * Assigned only by the init call that first creates configMap. An instance made without that
     * call never gets preferences.
     */
    private SharedPreferences pref;

    private static JSONObject configJson;

    private TrackSdkConfig() {

    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static TrackSdkConfig getInstance() {
        if (instance == null) {
            instance = new TrackSdkConfig();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Only the first init reads the asset. Later calls just replace the stored context.
        if (configMap == null) {
            configMap = new HashMap();
            pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // 将assets的文件内容到读取过来；
            InputStream inputStream = null;
            String fileName = "TrackSdkConfig.properties";
            try {
                inputStream = context.getAssets().open(fileName);
                //属性数据封装类
                Properties properties = new Properties();
                //加载配置文件
                properties.load(inputStream);
                Iterator<Map.Entry<Object, Object>> iter = properties.entrySet().iterator();
                Map.Entry entry;
                Object key, value;

                // Created only after the asset opens. If opening or loading throws, configJson
                // stays null.
                configJson = new JSONObject();

                while (iter.hasNext()) {
                    entry = iter.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    configMap.put(key, value);

                    // Properties keys are always Strings, so this cast holds.
                    configJson.put((String) key, value);
                }

            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public String get(String key) {
        if (configMap != null) {
            // String.valueOf turns a missing key into the text "null", so get("x") with no x entry
            // returns "null". Real null is returned only before init.
            return String.valueOf(configMap.get(key));
        }
        return null;
    }

    public void saveConfigIds(String ids) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(CONFIG_KEYS, ids);
        // commit writes to disk synchronously. Its success flag is not checked.
        edit.commit();
    }

    public String getConfigKeys() {

        // Every call first overwrites the stored value with the current JSON. The read that
        // follows therefore returns that same JSON text, including any id overrides.
        saveConfigIds(configJson.toString());

        return pref != null ? pref.getString(CONFIG_KEYS, "") : "";
    }

    public void setChannelId(int channelId) {
        LogUtils.e("TrackSdkConfig---setChannelId");
        try {
            // Stores an Integer, not a String. get then returns its decimal text, so 12 comes back
            // as "12", and the JSON holds a number.
            configMap.put(CHANNEL_ID, channelId);
            configJson.put(CHANNEL_ID, channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDistributorId(int distributorId) {
        LogUtils.e("TrackSdkConfig---setDistributorId");
        try {
            // Changes both copies the same way as setChannelId, so the map and the JSON export
            // stay in step.
            configMap.put(DISTRIBUTOR_ID, distributorId);
            configJson.put(DISTRIBUTOR_ID, distributorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
