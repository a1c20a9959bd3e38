/*
 * A Dialog that stays open on outside taps and switches to immersive fullscreen each time it
 * starts. It can take a white rounded background and posts -10 to the EventBus when the back key
 * is pressed.
 */
package com.braletor.bill.vi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braletor.bill.drawable.CircleDrawable;
import com.braletor.engine_common.event.EventBus;

/**
 * 自定dialog带圆角
 */
public class CustomDialog extends Dialog {
    private Context mContext;
    private Activity mActivity;

    /**
     * Theme 0 selects the default dialog theme. Only this constructor keeps the activity; through
     * the other one mActivity stays null.
     */
    public CustomDialog(Activity context) {
        this(context, 0);
        this.mActivity = context;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角值
     */
    public void setRadius(int radius) {
        // Replaces the window background with a white shape that has this radius on all four
        // corners.
        this.getWindow().setBackgroundDrawable(new CircleDrawable(Color.WHITE, radius));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks only outside taps; this setting does not affect the back key.
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //沉浸式。
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Applied on every start, so the bars hide again each time the dialog is shown; with the
        // sticky flag a swipe reveals them only briefly.
        window.setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts -10 on the back key only. It is posted before the default handling, which may
        // dismiss the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getInstance().postEvent(-10);
        }
        return super.onKeyDown(keyCode, event);
    }
}
