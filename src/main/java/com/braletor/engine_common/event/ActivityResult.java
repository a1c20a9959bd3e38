/*
 * Bundles the request code, result code and Intent of an activity result into one read-only object
 * that can travel as a single event payload.
 */
package com.braletor.engine_common.event;

import android.content.Intent;

/**
 * The arguments of onActivityResult, carried as one event payload.
 */
public class ActivityResult {
    private int requestCode;
    private int resultCode;
    /**
     * Stored as given, not copied.
     */
    private Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
