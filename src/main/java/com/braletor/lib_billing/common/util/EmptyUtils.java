package com.braletor.lib_billing.common.util;

import android.text.TextUtils;

/**
 * Null and empty checks; each returns true when the value is missing.
 */
public class EmptyUtils {

    public static boolean checkObject(Object o) {
        return o == null;
    }

    public static boolean checkText(String s) {
        // Both null and "" count as empty; whitespace-only text does not.
        return TextUtils.isEmpty(s);
    }
}
