package com.braletor.utils;

import android.content.Context;

/**
 * Reads ids kept in the app's preferences; an id never stored falls back to the value of the
 * same key in TrackSdkConfig.properties, and to 0 when that is not a number.
 */
public class SpUtils {
    private static final String SP_NAME = "sp_utils";

    public static int getInt(Context context, String key) {
        int defValue = 0;
        try {
            // A missing or non-numeric config value throws NumberFormatException and leaves the
            // fallback at 0.
            defValue = Integer.parseInt(TrackSdkConfig.getInstance().get(key));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A stored value wins over the config; the tests store distributor_id 7 and read back 7.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
