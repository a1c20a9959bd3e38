/*
 * Shows the logo layout for a set time, then starts MainActivity and closes itself. The delay is
 * read in milliseconds from the splash_screen_time config key, with 3000 as the default.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.braletor.R;
import com.braletor.activity.MainActivity;
import com.braletor.utils.TrackSdkConfig;

public class LogoActivity extends Activity {
    private ImageView imageView;
    public static final String SPLASH_SCREEN_TIME = "splash_screen_time";
    /**
     * A config value equal to this literal text is treated the same as an empty one, and the
     * default is kept.
     */
    public static final String NULL = "null";//未配置时读取到的字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // Only a value that parses replaces the default. For example, "1500" waits 1.5 s, while
        // "abc" logs an error and keeps 3000.
        int time=3*1000;
        String readTime = TrackSdkConfig.getInstance().get(SPLASH_SCREEN_TIME);
        if(!TextUtils.isEmpty(readTime)&&!readTime.equals(NULL)){
            try{
                time=Integer.parseInt(readTime);
            }catch(NumberFormatException e){
                Log.d("LogUtils","从配置文件读取闪屏时长错误");
                e.printStackTrace();
            }
        }

        imageView = findViewById(R.id.logo);
        // The task runs on the UI thread after the delay. Calling finish removes the splash from
        // the back stack, and the zero transition stops the switch from animating.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, MainActivity.class));
                finish();//关闭开启页面
                overridePendingTransition(0,0);
            }
        }, time);
    }
}
