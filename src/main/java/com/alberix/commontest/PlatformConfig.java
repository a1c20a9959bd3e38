/*
 * Decides once whether the packaged TrackSdkConfig.properties asset names one of two listed
 * platform ids, and caches that answer in a static field. The first call to isTencent loads the
 * asset and scans its entries for platform_id. Later calls return the stored flag without reading
 * the file again.
 */
package com.alberix.commontest;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets目录下的TrackSdkConfig.properties文件，判断是否腾讯渠道
 */
public class PlatformConfig {

    private static final String PLATFORM_ID = "platform_id";

    private static final String TRACK_SDK_CONFIG_PROPERTIES = "TrackSdkConfig.properties";

    private static final String TENCENT_PLATFORM_ID = "62";

    private static final String TENCENT_SINGLE_PLATFORM_ID = "3";

    /**
     * A null value means the asset has not been read yet. After the first read it holds the cached
     * answer.
     */
    private static Boolean isTencent;

    private static PlatformConfig instance;

    private static boolean init(Context context) {
        // This is set to false before the file is opened. A missing or unreadable asset therefore
        // caches false, and later calls do not retry.
        isTencent = false;
        // 将assets的文件内容到读取过来；
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(TRACK_SDK_CONFIG_PROPERTIES);

            //属性数据封装类
            Properties properties = new Properties();
            //加载配置文件
            properties.load(inputStream);
            Iterator<Map.Entry<Object, Object>> iter = properties.entrySet().iterator();
            Map.Entry entry;
            Object key, value;

            while (iter.hasNext()) {
                entry = iter.next();
                key = entry.getKey();
                value = entry.getValue();
                // Properties holds keys and values as Strings, so equals matches the text exactly.
                // A value such as " 62" with extra spaces would not match.
                if (PLATFORM_ID.equals(key)) {
                    if (TENCENT_PLATFORM_ID.equals(value) || TENCENT_SINGLE_PLATFORM_ID.equals(value)) {
                        isTencent = true;
                    }
                }
            }

        } catch (IOException e) {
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

        return isTencent;
    }

    public static boolean isTencent(Context context) {
        // Only the first call uses the context. After that the cached flag is returned whatever
        // context is passed.
        return isTencent != null ? isTencent.booleanValue() : init(context);
    }
}
