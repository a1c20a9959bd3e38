package com.braletor.engine_common.utils;

import android.content.Context;

import com.braletor.lib_billing.common.config.PlatformConfig;

/**
 * Switches LogUtils by the "log" key of TrackSdkConfig.properties; logging stays on when the key
 * is missing.
 */
public class LogConfig {

    public static void init(Context context) {
        // PlatformConfig must be initialized before get, so init is called here first.
        PlatformConfig.init(context);
        String log = PlatformConfig.getInstance().get("log");
        // Any value other than "true", in any case, turns logging off.
        LogUtils.enable = log == null || Boolean.parseBoolean(log);
    }
}
