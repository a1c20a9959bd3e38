/*
 * Looks up a drawable by resource name in the app's own package. Returns null and logs if the
 * lookup throws, for example when getIdentifier yields 0 for an unknown name.
 */
package com.braletor.bill.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class ResourceUtils {

    public static Drawable getDrawable(Context context, String name) {
        Drawable drawable = null;
        String packageName = context.getPackageName();
        try {
            drawable = context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "drawable:" + name + "not found");
        }
        return drawable;
    }
}
