package com.braletor.unityCall;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions the game itself asks for, and whether it cannot run without them.
 */
public class GamePermissionProvider {
    /**
     * The list is returned as is, so a caller that changes it changes the shared list.
     */
    private static final List<String> sNeedPermission = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE));
    /**
     * Public and not final, so it can be set from outside; false by default.
     */
    public static boolean sIsNeedPermission = false;

    public static List<String> getNeedPermission() {
        return sNeedPermission;
    }

    public static boolean isNeedPermission() {
        return sIsNeedPermission;
    }
}
