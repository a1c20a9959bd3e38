/*
 * Forwards launch to the game's real entry screen. It reads the game_activity_full_path meta-data
 * value from this app's manifest entry and starts that class in the same package. When the value
 * is missing or empty, no other activity is started and no layout is set here.
 */
package com.braletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

public class MainActivity extends Activity {
    private String TAG = "LogUtils";
    public static final String GAME_ACTIVITY_FULL_PATH = "game_activity_full_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * 这里只是为了获取游戏的 activity class,然后再进入游戏的 activity。
         */
        try {
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives "", which the isEmpty check below catches.
            String activityClass = applicationInfo.metaData == null ? "" : Objects
                    .toString(applicationInfo.metaData
                            .getCharSequence(GAME_ACTIVITY_FULL_PATH), "");
            Log.d(TAG, "activityClass : " + activityClass);
            // The class name must be fully qualified, because setClassName pairs it with this
            // app's own package name.
            if (!TextUtils.isEmpty(activityClass)) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), activityClass);
                startActivity(intent);
                // finish() removes this activity from the back stack, so pressing back in the game
                // does not land here.
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "MainActivity error : " + e.getCause());
            e.printStackTrace();
        }

    }

}
