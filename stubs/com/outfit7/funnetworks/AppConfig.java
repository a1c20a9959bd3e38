// Stand-in for the Outfit7 funnetworks AppConfig: build settings the app sets before O7SDK starts.
package com.outfit7.funnetworks;

public class AppConfig {
    public static boolean DEBUG;
    public static String BUILD_VENDOR;
    public static String O7_BUILD_TYPE;

    public static void setO7BuildType(String buildType) {
        O7_BUILD_TYPE = buildType;
    }
}
