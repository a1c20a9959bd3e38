/*
 * Callbacks an SDK module receives from the host activity, from creation to destruction, plus
 * back-key, activity-result and permission-result events.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle calls handed on to an SDK module.
 */
public interface ILifeCycle {
    void onCreate(Activity activity);

    void onStart();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop();

    void onDestroy();

    boolean onBackPressed();

    void onActivityResult();

    void onSaveInstanceState();

    void onNewIntent();

    void onRestart();

    /**
     * Carries the request code, result code and Intent that the no-argument onActivityResult
     * lacks.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
