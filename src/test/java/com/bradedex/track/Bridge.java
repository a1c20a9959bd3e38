/*
 * Resets and records global state between JKSdkBridgeTest runs. reset runs before each test and
 * again inside restore. Singletons read their switches only when built, so a test changes config
 * before starting the game. restore writes the saved values back and then resets, so rebuilt
 * objects see the shipped values. The recording handler forwards to the handler found on the first
 * reset.
 */
package com.bradedex.track;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.braletor.call.JKSdkCallImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.utils.TrackSdkConfig;
import com.outfit7.o7sdk.O7SDK;
import com.qq.gdt.action.GDTAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-side state of the SDK bridge: rebuilds the singletons that read the config switches, changes config
 * values in the loaded static maps, and records every Message JKSdkCallImpl sends to JKSdk's handler.
 */
final class Bridge {
    /**
     * Pairs of class name and static field. Nulling a field makes the next getInstance build a new
     * object, as GdtImpl's null check shows, and that object rereads its switches.
     */
    private static final String[][] SINGLETONS = {{"com.braletor.call.JKSdkCallImpl", "sJKSdkCallImpl"},
            {"com.bradedex.track.JKSdk", "sJKSdkImplObject"},
            {"com.braletor.engine_common.SdkImpl.UserCenterImpl", "userCenter"},
            {"com.braletor.engine_common.SdkImpl.UserCenterChina", "userCenterChina"},
            {"com.braletor.engine_common.SdkImpl.UserCenterForeign", "userCenter"},
            {"com.braletor.engine_common.SdkImpl.AdImpl", "sAdImpl"},
            {"com.braletor.engine_common.SdkImpl.MapImpl", "sMap"},
            {"com.braletor.engine_common.SdkImpl.PushImpl", "sPushImpl"},
            {"com.braletor.engine_common.SdkImpl.GdtImpl", "sGdt"},
            {"com.braletor.engine_common.SdkImpl.O7SdkImpl", "sO7SdkImpl"},
            {"com.braletor.engine_common.SdkImpl.ShareImpl", "sShareImpl"}};

    /** Messages JKSdk's handler received: what, then a copy of the Bundle. */
    static final List<Object[]> sent = new ArrayList<>();
    private static final Map<String, Object> saved = new HashMap<>();
    private static Handler original;
    private static Handler current;

    private Bridge() {
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Fresh singletons (switches read again), stand-in records cleared, JKSdk's handler recorded. */
    @SuppressWarnings("unchecked")
    static void reset() throws Exception {
        for (String[] s : SINGLETONS) {
            field(Class.forName(s[0]), s[1]).set(null, null);
        }
        // EventBus outlives the tests, and addListener only drops the same object twice. Without
        // this step each new JKSdkCallImpl would sit beside older ones, and events would reach
        // both.
        Map<Integer, List<Object>> listeners = (Map<Integer, List<Object>>) field(EventBus.class, "listeners").get(EventBus.getInstance());
        for (List<Object> l : listeners.values()) {
            l.removeIf(o -> o instanceof JKSdkCallImpl);
        }
        Field handle = field(JKSdk.class, "mainHandle");
        // Captured once, so later resets wrap the real handler and not the previous recording one.
        if (original == null) {
            original = (Handler) handle.get(null);
        }
        current = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A handler left from an earlier reset drops any message it still gets, neither
                // recording nor forwarding it.
                if (this == current) {
                    // Copied before the real handler runs, so the record keeps the sent values
                    // even if the original Bundle changes later.
                    sent.add(new Object[]{msg.what, new Bundle((Bundle) msg.obj)});
                    original.handleMessage(msg);
                }
            }
        };
        handle.set(null, current);
        sent.clear();
        com.jkjoy.Initialization.calls.clear();
        com.track.sdk.Initialization.calls.clear();
        O7SDK.calls.clear();
        GDTAction.actions.clear();
    }

    /** Bundles of the recorded messages with this what. */
    static List<Bundle> sent(int what) {
        List<Bundle> out = new ArrayList<>();
        for (Object[] m : sent) {
            if ((int) m[0] == what) {
                out.add((Bundle) m[1]);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> map(Class<?> type, String name) throws Exception {
        return (Map<Object, Object>) field(type, name).get(null);
    }

    /** Sets a SdkConfig.properties value (null: TrackSdkConfig.properties) until restore. */
    static void config(boolean sdkConfig, String key, String value) throws Exception {
        Map<Object, Object> m = sdkConfig ? map(SdkConfig.class, "configMap") : map(TrackSdkConfig.class, "configMap");
        // For example, TrackSdkConfig's lib_billing_reflex_class_name gets the id
        // falselib_billing_reflex_class_name.
        String id = sdkConfig + key;
        // Only the first change of a key saves the old value, so several changes still restore the
        // shipped one.
        if (!saved.containsKey(id)) {
            saved.put(id, m.get(key));
        }
        m.put(key, value);
    }

    static void restore() throws Exception {
        for (Map.Entry<String, Object> e : saved.entrySet()) {
            boolean sdk = e.getKey().startsWith("true");
            // The prefix is stripped by its length: "true" has 4 characters and "false" has 5, so
            // "trueopen_gdt" gives back open_gdt.
            String key = e.getKey().substring(sdk ? 4 : 5);
            Map<Object, Object> m = sdk ? map(SdkConfig.class, "configMap") : map(TrackSdkConfig.class, "configMap");
            m.put(key, e.getValue());
        }
        saved.clear();
        // Resets last, so singletons built from the changed values are dropped and later rebuilt
        // from the restored ones.
        reset();
    }
}
