// Stand-in for the Tencent GDT user-action report SDK: records each reported action and its params.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    /** Every reported action as {type, params} (params null when none). Tests read and clear it. */
    public static final List<Object[]> actions = new ArrayList<>();

    private static boolean sInitialised;

    /** Actions are reported only once init had a context and both ids. */
    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sInitialised = context != null && userActionSetId != null && !userActionSetId.isEmpty()
                && appSecretKey != null && !appSecretKey.isEmpty();
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        if (sInitialised) {
            actions.add(new Object[]{type, params});
        }
    }
}
