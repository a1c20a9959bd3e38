package com.tencent.ysdk.framework.config;

import com.tencent.ysdk.framework.PlatformManager;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

// Stand-in for the vendor SDK's Config: reads KEY=value lines from the app's asset ysdkconf.ini (through the
// platform manager's context); a key that is missing or empty gives the default.
public class Config {
	private static final Map<String, String> overrides = new HashMap<String, String>();

	// Test hook: the key reads this value instead of the file's (null drops the override).
	public static synchronized void override(String key, String value) {
		if (value == null) {
			overrides.remove(key);
		} else {
			overrides.put(key, value);
		}
	}

	public static String readConfig(String key, String def) {
		String value;
		synchronized (Config.class) {
			value = overrides.containsKey(key) ? overrides.get(key) : load().getProperty(key);
		}
		return value == null || value.trim().length() == 0 ? def : value.trim();
	}

	public static boolean isSwitchEnabled(String key, boolean def) {
		return Boolean.parseBoolean(readConfig(key, String.valueOf(def)));
	}

	private static Properties load() {
		Properties properties = new Properties();
		Context context = PlatformManager.getInstance().getContext();
		if (context != null) {
			try (InputStream in = context.getAssets().open("ysdkconf.ini")) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}
}
