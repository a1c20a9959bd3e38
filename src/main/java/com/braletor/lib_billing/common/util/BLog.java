package com.braletor.lib_billing.common.util;

/**
 * The billing log switch, set from the "log" key of the platform config.
 */
public class BLog {
    /**
     * Kept as text, as read from config; the default is "true".
     */
    public static String canLog = "true";
}
