package com.braletor.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.util.Constant.PLATFORM;
import com.braletor.utils.TrackSdkConfig;

/**
 * Launcher entry point. It picks the next screen from the config key target_action and then
 * finishes itself.
 */
public class StartActivity extends Activity {

    private Intent intent;
    private String targetAction;
    //按 target_action 下标选择跳转目标：
    //1 隐私权限页，2 闪屏页，3 MainActivity，4 meta-data 中配置的 game_activity
    private static Class[] sActivityClass = new Class[]{null,
            CheckPermissionsActivity.class,
            LogoActivity.class,
            MainActivity.class,
            null};
    private int platformId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("StartActivity--onCreate");
        // The config must hold a numeric platform_id, otherwise parseInt throws.
        platformId = Integer.parseInt(TrackSdkConfig.getInstance().get("platform_id"));
        setChannelActivity();//读取 meta-data 中配置的渠道 activity
        if (removeDuplicatesActivity()) {
            // Runs only when this activity is the task root, so the payment SDK for platform 62 is
            // not initialised again by a duplicate launch.
            initChannelSdk();//腾讯渠道在根 activity 初始化
            jumpActivity();//跳转闪屏页或显示隐私权限协议页面，或主界面
        }
    }

    /**
     * 腾讯渠道（platform_id 62）在根 activity 中初始化支付 sdk
     */
    private void initChannelSdk() {
        if (platformId == PLATFORM.TENCENT) {
            LogUtils.d("StartActivity--tencent init");
            try {
                // Failures are caught and logged, so the jump to the next screen still happens.
                BillStartUp.initPurchase(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置 meta-data 中 game_activity 对应的 activity
     */
    private void setChannelActivity() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Reads the meta-data key game_activity. The loaded class becomes target 4.
            String name = info.metaData.getString("game_activity");
            ClassLoader classLoader = getClassLoader();
            Class gameActivityClass = classLoader.loadClass(name);
            // 打印类名
            LogUtils.d("StartActivity---startActivity 类名: " + gameActivityClass.getName());
            // Only set when the class loads. On a lookup failure slot 4 stays null.
            sActivityClass[4] = gameActivityClass;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // No meta-data or no game_activity entry: slot 4 is left as it was.
            e.printStackTrace();
        }
    }


    /**
     * 跳转闪屏页或显示隐私权限协议页面，或主界面
     */
    private void jumpActivity() {
        try {
            targetAction = TrackSdkConfig.getInstance().get("target_action");
            // Missing or "null" config, or a slot without a class (0, or 4 when game_activity did
            // not load), falls back to "3", which is MainActivity.
            if (TextUtils.isEmpty(targetAction) || targetAction.equals("null")
                    || sActivityClass[Integer.parseInt(targetAction)] == null) {
                targetAction = "3";
            }
            // target_action is used directly as an array index, so it must be one of 1 to 4. For
            // example, "2" opens LogoActivity.
            intent = new Intent(this, sActivityClass[Integer.parseInt(targetAction)]);
            startActivity(intent);
            finish();//关闭开启页面
            overridePendingTransition(0, 0);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    /**
     * 腾讯渠道下将新的 intent 通过 EventBus 转发
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("StartActivity--onNewIntent");
        if (platformId == PLATFORM.TENCENT) {
            // Event -13 carries the new intent to subscribers, for platform 62 only.
            EventBus.getInstance().postEvent(-13, intent);
        }
    }

    /**
     * 当前不是任务根 activity 时，转发启动 intent 并关闭自身
     *
     * @return 是根 activity 时为 true
     */
    private boolean removeDuplicatesActivity() {
        LogUtils.d("StartActivity--removeDuplicatesActivity");
        boolean retValue = true;
        // When another task already hosts the app, this launch is not the root. Its intent is
        // forwarded under the same event -13 and this copy closes without jumping.
        if (!isTaskRoot()) {
            LogUtils.d("StartActivity :not task root");
            retValue = false;
            EventBus.getInstance().postEvent(-13, getIntent());
            finish();
        }
        return retValue;
    }
}
