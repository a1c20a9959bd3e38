// Stand-in for the Outfit7 O7SDK: records the lifecycle and purchase calls it gets so a test can see them.
package com.outfit7.o7sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class O7SDK {

    /** Every recorded call: the method name, then its arguments in order. Tests read and clear it. */
    public static final List<Object[]> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        Object[] row = new Object[args.length + 1];
        row[0] = name;
        System.arraycopy(args, 0, row, 1, args.length);
        calls.add(row);
    }

    public static void setEnableLogs(boolean enable) {
        record("setEnableLogs", enable);
    }

    public static void onCreate(Activity activity, O7CrossPromoController controller) {
        record("onCreate", activity, controller);
    }

    public static void onResume(Activity activity) {
        record("onResume", activity);
    }

    public static void onPause(Activity activity) {
        record("onPause", activity);
    }

    public static void onDestroy() {
        record("onDestroy");
    }

    /** True only when the back press closed cross-promotion news; this stand-in never shows news. */
    public static boolean onBackPressed() {
        record("onBackPressed");
        return false;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult", activity, requestCode, resultCode, data);
    }

    public static void addEventInAppPurchase(String productId, String productName, String currency, int quantity, int value) {
        record("addEventInAppPurchase", productId, productName, currency, quantity, value);
    }
}
