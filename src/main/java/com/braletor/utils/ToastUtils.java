/*
 * Shows a short toast only when no toast from this class is currently on screen. A listener clears
 * the static flag when the toast's view attaches to the window and sets it again when the view
 * detaches. Calls made while a toast is showing are dropped, not queued.
 */
package com.braletor.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {


    private static boolean sClickable = true;

    public static void show(Context context, String message) {
        if (sClickable) {
            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    sClickable = false;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    sClickable = true;
                }
            });
            toast.show();
        }
    }

}
