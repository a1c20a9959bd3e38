package com.braletor.lib_billing.common.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the current screen.
 */
public class DPUtils {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5.
        return (int) (dp * scale + 0.5f);
    }
}
