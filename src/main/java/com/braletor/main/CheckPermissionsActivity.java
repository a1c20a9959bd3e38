/*
 * Shows a blank white screen while it gathers runtime permissions, then hands off to the game
 * activity. onCreate reads the target class name from manifest metadata and merges the channel and
 * game permission lists. Each onResume then either forwards at once or requests the permissions
 * still denied. The result callback forwards when all are granted; otherwise a dialog offers to
 * quit or continue, or to open the app's settings page. The isNeedCheck flag decides whether the
 * next onResume asks again. Forwarding loads the target class by name, starts it and finishes this
 * activity.
 */
package com.braletor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckPermissionsActivity extends Activity {
    public static final int OP_WRITE_EXTERNAL_STORAGE = 60;
      public static final int OP_READ_EXTERNAL_STORAGE = 59;

    /**
     * Stays null when neither source supplies permissions, which onResume treats as nothing to ask
     * for.
     */
    protected String[] needPermissions;
    /**
     * Matched in onRequestPermissionsResult so results from other requests are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    private String[] channelPermissions;

    private List<String> gamePermissions;

    /**
     * Fully qualified class name of the activity opened once permissions are settled.
     */
    private String targetActivityName;

    private boolean isNeedCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("CheckPermissionsActivity--onCreate");
        try {
            BillStartUp.initApplication(getApplication());

            ApplicationInfo info = this.getPackageManager ().getApplicationInfo(this.getPackageName (), PackageManager.GET_META_DATA);

            // metaData is null when the application element declares no meta-data; a missing or
            // empty game_activity value falls back to the default class name.
            targetActivityName = info.metaData != null ? info.metaData.getString("game_activity") : null;
            if(TextUtils.isEmpty(targetActivityName)) {
                targetActivityName = "com.braletor.activity.MainActivity";
            }
            
			LogUtils.d("CheckPermissionsActivity--要跳转的Activity："+targetActivityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel list comes first and game entries are appended only if absent. For example,
        // channel {A, B} and game [B, C] give {A, B, C}. With no channel list, the game list is
        // used as it is.
        channelPermissions = BillStartUp.getPermissions();
        gamePermissions = GamePermissionProvider.getNeedPermission();
        if(channelPermissions != null && channelPermissions.length > 0) {
            List<String> tempList = new ArrayList<>(Arrays.asList(channelPermissions));

            if(gamePermissions != null && gamePermissions.size() > 0) {
                for(String permission : gamePermissions) {
                    if(!tempList.contains(permission)) {
                        tempList.add(permission);
                    }
                }
            }
            needPermissions = tempList.toArray(new String[tempList.size()]);
        } else if(gamePermissions != null && gamePermissions.size() > 0){
            needPermissions = gamePermissions.toArray(new String[gamePermissions.size()]);
        }


        // A plain white full-screen view, so nothing else is visible behind the permission
        // dialogs.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(Color.WHITE);
        setContentView(frameLayout);
    }

    @Override
    protected void onResume() {

        LogUtils.d("CheckPermissionsActivity--onResume isNeedCheck : " +isNeedCheck);
        super.onResume();
        // Runtime permissions don't apply below API 23 or when the app targets below 23, and with
        // an empty list there is nothing to ask, so each case forwards at once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || needPermissions == null || needPermissions.length  == 0) {
            LogUtils.d("无需额外授权");
            startActivity();
        }
        else {
            // While true, every resume re-checks, which is how returning from the settings page
            // requests the permissions again.
            if (isNeedCheck) {
                checkPermissions(needPermissions);
            }

        }

    }

    private void checkPermissions(String... needPermissions) {
        LogUtils.d("CheckPermissionsActivity--checkPermissions");

        try {
            // Only permissions not yet granted are requested; when all are granted, this forwards
            // directly.
            List<String> needRequestPermissonList = findDeniedPermissions(needPermissions);
            LogUtils.d("CheckPermissionsActivity--checkPermissions--needRequestPermissonList : " +needRequestPermissonList.toString());
            if (null != needRequestPermissonList
                    && needRequestPermissonList.size() > 0) {
                String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermissions(
                            array,
                            PERMISSON_REQUESTCODE);
                }
            } else {
                startActivity();
            }
        } catch (Throwable e) {
            LogUtils.d("CheckPermissionsActivity--checkPermissions exception:" + e.getMessage());
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Returns an empty list below API 23 or when the app targets below 23, which the caller
        // takes as everything granted. An exception mid-loop keeps the permissions collected so
        // far.
        LogUtils.d("CheckPermissionsActivity--findDeniedPermissions ");
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    if (checkSelfPermission(perm) !=
                            PackageManager.PERMISSION_GRANTED
                            ) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return needRequestPermissonList;
    }


    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity--verifyPermissions");
        // An empty result array, which is what a cancelled request returns, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single denial fails the whole set; for example, results {GRANTED, DENIED} return
        // false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        LogUtils.d("CheckPermissionsActivity---onRequestPermissionsResult");
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                // Cleared so that the onResume which follows the system prompt does not ask again
                // while the explanation dialog is showing.
                isNeedCheck = false;
            } else {
                startActivity();
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        LogUtils.d("CheckPermissionsActivity---showMissingPermissionDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消授权",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling quits when the game marks the permissions as required;
                        // otherwise it proceeds to the target activity without them.
                        if(GamePermissionProvider.isNeedPermission()) {
                            finish();
                        } else {
                            startActivity();
                        }
                    }
                });
        builder.setPositiveButton("打开权限",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-armed so that the onResume after returning from settings checks
                        // again.
                        isNeedCheck = true;
                        startAppSettings();
                    }
                });

        // Back and outside touches cannot dismiss the dialog, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        LogUtils.d("CheckPermissionsActivity---startAppSettings");

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen without forwarding to the target activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A private no-argument helper, separate from the inherited startActivity(Intent) that it and
     * startAppSettings call.
     */
    private void startActivity() {
        try {
            ClassLoader classLoader = this.getClassLoader ();
            // The target is loaded by name, so no compile-time reference is needed. A missing
            // class throws ClassNotFoundException, which is only logged and leaves this screen
            // open.
            Class<?> targetInitAty = classLoader.loadClass(targetActivityName);
            LogUtils.d("CheckPermissionsActivity---startActivity 类名: " + targetInitAty.getName());
            Intent bootInitIntent = new Intent(CheckPermissionsActivity.this, targetInitAty);
            startActivity(bootInitIntent);
            // Finishing drops this screen from the back stack, and overridePendingTransition(0, 0)
            // right after it suppresses the switch animation.
            finish();

            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("CheckPermissionsActivity---startActivity Exception: " + e.getMessage());
        }
    }

}
