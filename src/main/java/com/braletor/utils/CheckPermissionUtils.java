/*
 * Builds one list of needed permissions from the billing channel's list and the game's list, then
 * checks each one against the running app. Results go into the shared granted and denied lists.
 * The check runs only when both the device and the app target are API 23 or higher; otherwise
 * everything counts as granted. checkPermission reruns this check and turns the first denied
 * permission into a prompt for the user.
 */
package com.braletor.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission check state is static and shared by every caller; each check starts the two result
 * lists from empty, so they hold that check's results.
 */
public class CheckPermissionUtils {
    public static List<String> grantedPermissions = new ArrayList<>();
    public static List<String> denyPermissions = new ArrayList<>();
    /**
     * Each check overwrites this only when at least one source returns permissions. When both
     * sources are empty, it keeps the list from the previous check.
     */
    public static String[] needPermissions;

    private static String[] channelPermissions;

    private static List<String> gamePermissions;

    public static boolean isAllPermissionsGranted(Context context) {
        grantedPermissions.clear();
        denyPermissions.clear();
        //组成数组
        channelPermissions=BillStartUp.getPermissions();
        gamePermissions = GamePermissionProvider.getNeedPermission();
        if(channelPermissions!=null&&channelPermissions.length>0){
            // Channel permissions come first, in their own order. Game permissions are added only
            // if they are not already present, so channel [A,B] and game [B,C] give [A,B,C].
            // Duplicates inside the channel list itself are kept.
            List<String> tempList = new ArrayList<>(Arrays.asList(channelPermissions));
            if(gamePermissions !=null&& gamePermissions.size()>0){
                for (String gamePermission : gamePermissions) {
                    if(!tempList.contains(gamePermission)){
                        tempList.add(gamePermission);
                    }
                }
            }
            needPermissions = tempList.toArray(new String[tempList.size()]);

        }else {
            if(gamePermissions !=null&& gamePermissions.size()>0){
                needPermissions = gamePermissions.toArray(new String[gamePermissions.size()]);
            }
        }

        // Starts as true, so an old device, an app targeting below API 23, or an empty list all
        // report granted.
        boolean grantedState = true;
        // 必须知道当前手机系统版本是于安卓6.0以上、且应用安装在6.0以上的手机上，则以下代码才有意义；
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            //循环查询每个权限
            if(needPermissions!=null&&needPermissions.length!=0){
                for (String needPermission : needPermissions) {
                    // The boolean result is ignored here. The outcome is read from denyPermissions
                    // after the loop.
                    selfPermissionGranted(context, needPermission);
                }
                if (!denyPermissions.isEmpty()) {
                    grantedState = false;
                }
            }
        }
        return grantedState;
    }

    /**
     * checkSelfPermission exists only from API 23. That is why isAllPermissionsGranted checks the
     * SDK version before calling this.
     */
    @TargetApi(23)
    private static boolean selfPermissionGranted(Context context, String permission) {

        boolean result;

        result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;

        if (result) {
            grantedPermissions.add(permission);
        } else {
            // Only the denied list skips duplicates. A permission listed twice is added to
            // grantedPermissions twice.
            if (!denyPermissions.contains(permission)) {
                denyPermissions.add(permission);
            }
        }
        return result;
    }

    /**
     * 对当前非同意的权限进行检查，并给出相应的提示语
     *
     * @param context Context
     * @return 如果是6.0以下或者都同意了，则返回空字符串
     */
    public static String checkPermission(Activity context) {
        // Stays empty when everything is granted or the device is below API 23, which is what
        // callers get back.
        String tips = "";
        if (!isAllPermissionsGranted(context)) {
            //如果未同意权限
            if (denyPermissions.size() > 0) {
                for (String denyPermission : denyPermissions) {
                    LogUtils.d(("UnityCallImpl--未同意权限：" + denyPermission));
                }
                // Only the first denied permission gets a tip. Its position follows the order of
                // needPermissions, so channel permissions win over game ones.
                String permission = denyPermissions.get(0);
                tips = getTips(permission);
            }
        }
        return tips;
    }


    public static String getTips(String permission) {
        String tips = "";
        // A String switch throws NullPointerException on null. Both storage permissions share one
        // message, and any other permission gets the generic go-to-settings text.
        switch (permission){
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                tips="请允许读写外部存储器的权限，我们用于保存游戏进度";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                tips="请允许读写外部存储器的权限，我们用于保存游戏进度";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                tips="请允许读取设备信息的权限，我们用于标识唯一的用户";
                break;
            default:
                tips=  "请前往 设置--权限 允许必要的权限，否则无法正常游戏";
                break;

        }
        return tips;
    }

}
