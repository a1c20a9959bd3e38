/*
 * Hosts the game page in a full-screen X5WebView and ties it to JKSdk login and payment. onCreate
 * builds the view, loads the bare login page and initializes JKSdk. Only when the SDK loader
 * reports success are the login and pay listeners registered and the SDK login screen opened. A
 * successful login reloads the page with the player's open_id as uid, guarded by isLoginSuccess so
 * it happens once per session. Login failure or logout clears cookies and restarts login, and
 * every lifecycle callback is passed on to JKSdk.
 */
package com.tencent.tmgp.jinke.tlyz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.tmgp.jinke.tlyz.bug.AndroidBug5497Workaround;
import com.tencent.tmgp.jinke.tlyz.customwebview.x5webview.X5WebView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class MainActivity extends Activity{
    private static final String TAG = "MainActivity";

    /**
     * The page is loaded bare at startup and again after failure or logout; after a successful SDK
     * login it is loaded with "?uid=" and the open_id appended.
     */
    private static String LoginUrl = "https://api.game.example/api/game_android/login.php";

    private FrameLayout center_layout;
    private X5WebView mX5WebView;

    /**
     * Set on the first login success so repeated onSuccess callbacks do not reload the page;
     * showLogin resets it so the next login can reload again.
     */
    private boolean isLoginSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置屏幕常亮

        setContentView(R.layout.activity_x5webview);

        // initViews must run first because initDatas uses mX5WebView, which is null until
        // initViews creates it.
        initViews();
        initDatas();

        JKSdk.init();
        // The rest of the SDK setup waits for this loader callback: listeners are registered
        // inside onSuccess, and showLogin is called only after both are in place so login and pay
        // results have a handler.
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, " onCreate onSuccess: ");
                JKSdk.getPhoneMessages();
                JKSdk.getPhoneNotchInfo();
                JKSdk.getConfigKeys();

                JKSdk.setLoginListener(new LoginListener() {

                    @Override
                    public void onSuccess(int code, String message) {
                        Log.d(TAG, "GameActivity--setLoginListener--onSuccess message : " + message);

                        // Example: two onSuccess calls in a row load the uid URL only once,
                        // because the flag is already true for the second.
                        if (!isLoginSuccess) {
                            isLoginSuccess = true;

                            // Starts empty so that a message that is not JSON, or has no open_id
                            // (optString then gives ""), still loads the page, as LoginUrl +
                            // "?uid=" with no value; {"open_id":"abc"} gives login.php?uid=abc.
                            String openId = "";
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                openId = jsonObject.optString("open_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mX5WebView.loadUrl(LoginUrl + "?uid="+openId);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Log.d(TAG, "GameActivity--setLoginListener--onFail message : " + message);
                        // Failure and logout take the same path, showLogin, which resets the
                        // session state and reopens the SDK login.
                        showLogin();
                    }

                    @Override
                    public void onLogout(int code, String message) {
                        Log.d(TAG, "GameActivity--setLoginListener--onLogout message : " + message);

                        showLogin();

                    }
                });


                // Pay results are only logged; nothing here reports them back to the page.
                JKSdk.setPayListener(new PayListener() {

                    @Override
                    public void onSuccess(int code, String message) {
                        Log.d(TAG, "GameActivity--setPayListener--onSuccess message : " + message);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Log.d(TAG, "GameActivity--setPayListener--onFail message : " + message);
                    }

                    @Override
                    public void onCancel(int code, String message) {
                        Log.d(TAG, "GameActivity--setPayListener--onCancel message : " + message);
                    }

                    @Override
                    public void onProcessing(int code, String message) {
                        Log.d(TAG, "GameActivity--setPayListener--onProcessing message : " + message);
                    }
                });



                JKSdk.showLogin(MainActivity.this);
            }

            @Override
            public void onFail() {
                // On loader failure no listeners are set and no login is shown, so the WebView
                // stays on the bare login page.
                Log.d(TAG, " onCreate onFail: ");
            }
        });

        // The SDK's onCreate hook gets the saved state so it can restore its own data.
        JKSdk.onCreate(this, savedInstanceState);
    }

    /**
     * Resets the session so a new login starts clean: clears the flag, removes session and
     * persistent cookies and flushes them so the old login does not carry over, reloads the bare
     * page, then reopens the SDK login. The null arguments mean no completion callback is wanted.
     */
    protected void showLogin() {
        Log.d(TAG, "===========================showLogin");
        isLoginSuccess = false;

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        cookieManager.flush();

        mX5WebView.loadUrl(LoginUrl);

        JKSdk.showLogin(MainActivity.this);
    }


    @Override
    protected void onStart() {
        super.onStart();

        JKSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JKSdk.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        JKSdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result only when JKSdk returns true; when it returns false,
        // the default handling is skipped.
        if (JKSdk.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        JKSdk.onSaveInstanceState(this, outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed wholly to JKSdk, and its return value decides whether the
            // event counts as consumed.
            return JKSdk.onKeyDown(this, keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        JKSdk.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        JKSdk.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        JKSdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy: cookies are cleared as in showLogin,
        // then the cache and child views are removed and the WebView is destroyed. JKSdk is told
        // last.
        if (mX5WebView != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            mX5WebView.clearCache(true);
            mX5WebView.removeAllViews();
            mX5WebView.destroy();
        }

        super.onDestroy();

        JKSdk.onDestroy(this);
    }



    private void initViews() {
        center_layout = findViewById(R.id.center_layout);
        // Built in code with no attribute set and sized to fill center_layout.
        mX5WebView = new X5WebView(this, null);
        center_layout.addView(mX5WebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AndroidBug5497Workaround.assistActivity(this);
    }

    private void initDatas() {
        mX5WebView.loadUrl(LoginUrl);
    }

    /**
     * Asks for camera, audio recording and storage read in one request. RxPermissions then emits a
     * single Boolean, true only if all three are granted. The error and completion callbacks only
     * log.
     */
    private void onePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA,//Camera(使用摄像头)
                        Manifest.permission.RECORD_AUDIO,//Phone(语音通话)
                        Manifest.permission.READ_EXTERNAL_STORAGE) //Files and media(在设备上读取您的照片、媒体内容和文件)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        Log.e(TAG, "{accept}" + "granted=" + granted);
                        if (granted) {
                            //true 表示成功
                            Toast.makeText(MainActivity.this,"已经获取权限",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this,"您没有授权该权限，请在设置中打开授权",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "{accept}");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e(TAG, "{run}");
                    }
                });
    }

}
