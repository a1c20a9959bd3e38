// Stand-in for the RxPermissions library (.aar only): an RxJava 2 Observable of whether the activity holds the permissions.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits true when every permission is granted to the activity, checked when subscribed. */
    public Observable<Boolean> request(final String... permissions) {
        // Only checks current grants; RxPermissions also asks the user.
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
