/*
 * Adapts the engine's user-center and lifecycle interfaces to the static `Initialization` API from
 * `com.jkjoy`, switched on or off by one configuration value. A lazily built singleton reads the
 * `UserCenterSdk` key from `SdkConfig` when it is constructed and sets `sdkWorked` to true only
 * when that value is `local`. When enabled, each call writes a debug log line and passes its
 * arguments unchanged to the matching `Initialization` method. When disabled, almost every method
 * returns at once, and the two string getters return an empty string. Listener setters wrap the
 * engine's listener in the SDK's listener type, so SDK callbacks flow back through the wrapper to
 * the engine-side object.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IUserCenter;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.jkjoy.CreateOrderListener;
import com.jkjoy.Initialization;
import com.jkjoy.LoaderListener;
import com.jkjoy.LoginListener;
import com.jkjoy.ObtainSignListener;
import com.jkjoy.PayListener;
import com.jkjoy.PhotoAlbumListener;
import com.jkjoy.SensorListener;
import com.jkjoy.ThirdLoginListener;

/**
 * Shared state is `sdkWorked`, which is set once in the constructor and never reassigned. Changing
 * the configuration after the singleton exists has no effect on it.
 */
public class UserCenterChina implements IUserCenter, ILifeCycle {

    /**
     * These three literals are the only values the constructor's switch names. `FALSE` and
     * `FOREIGH` lead to the same result as the default branch.
     */
    private static final String FALSE = "false";
    private static final String LOCAL = "local";
    private static final String FOREIGH = "foreign";
    /**
     * `volatile` makes the double-checked locking in `getInstance` publish a fully constructed
     * object, so a thread that sees a non-null reference without taking the lock also sees the
     * initialised fields.
     */
    private static volatile UserCenterChina userCenterChina = null;
    /**
     * A field initializer runs before the constructor body, so the key is already read when the
     * switch below inspects it. If `getKey` returned null, the switch would throw
     * `NullPointerException`, because switching on a null `String` does.
     */
    private String userCenterSdk = SdkConfig.getInstance().getKey("UserCenterSdk");
    /**
     * True only when the configured value equals `local` exactly. The comparison is
     * case-sensitive, so `Local` falls to the default branch and leaves this false.
     */
    private boolean sdkWorked;

    private UserCenterChina(){
        LogUtils.d("UserCenterChina--userCenterSdk:"+userCenterSdk);
        // Worked cases: `local` gives true, while `false`, `foreign`, an empty string or any other
        // text gives false. Only one of the three named constants enables the SDK.
        switch (userCenterSdk){
            case UserCenterChina.FALSE:
            case UserCenterChina.FOREIGH:
               sdkWorked = false;
                break;
            case UserCenterChina.LOCAL:
                sdkWorked = true;
                break;
            default:
                sdkWorked = false;
                break;
        }

        LogUtils.d("UserCenterChina--sdkWorked:"+sdkWorked);
    }

    /**
     * The first null check skips the lock on every call after creation. The lock is taken only
     * while the instance is still missing.
     */
    public static UserCenterChina getInstance() {
        if (userCenterChina == null) {

            synchronized (UserCenterChina.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each building an instance. The second thread finds the field already
                // set and reuses it.
                if (userCenterChina == null) {
                    userCenterChina = new UserCenterChina();
                }

            }
        }

        return userCenterChina;
    }

    @Override
    public void init(Context context) {
        // Every forwarding method begins with this guard. A disabled configuration turns the whole
        // adapter into no-ops, and for most methods nothing is logged either.
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--init");
        Initialization.init(context);
    }

    @Override
    public void setLoaderListener(final ILoaderLister listener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setLoaderListener");
        // The anonymous `LoaderListener` renames the SDK's load outcomes: `onLoadSuccess` becomes
        // `onSuccess` and `onLoadFail` becomes `onFail` on the engine listener captured in
        // `listener`.
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onLoadFail() {
                listener.onFail();
            }
        });
    }

    @Override
    public void setLoginListener(final ILoginListener iloginListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setLoginListener");
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String navUid, String navToken, int userForType, String userForName, String jkExInfo) {
                LogUtils.d("UserCenterChina--onLoginSuccess");
                // Arguments are reordered for the engine interface: `userForName` goes second,
                // `userForType` third, `navUid` fourth and `navToken` fifth. The first and last
                // positions receive empty strings, and `jkExInfo` is not forwarded.
                iloginListener.onLoginSuccess("", userForName, userForType, navUid, navToken, "");
            }

            @Override
            public void onLogoutSuccess() {
                LogUtils.d("UserCenterChina--onLogoutSuccess");
                iloginListener.onLogoutSuccess();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("UserCenterChina--onError");
                iloginListener.onError(code, message);
            }
        });
    }

    @Override
    public void setPayListener(final IPayListener iPayListener) {
        // A null listener is also rejected here, so no wrapper is built whose callbacks would
        // dereference null.
        if (!sdkWorked || iPayListener==null) {
            return;
        }
        LogUtils.d("UserCenterChina--setPayListener");
        // All four payment outcomes pass through with the same `cpOrderId` and `jkOrderId`, so the
        // engine can match each callback to its order.
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int cpOrderId, String jkOrderId) {
                iPayListener.onSuccess(cpOrderId, jkOrderId);
            }

            @Override
            public void onFail(int cpOrderId, String jkOrderId) {
                iPayListener.onFail(cpOrderId, jkOrderId);
            }

            @Override
            public void onCancel(int cpOrderId, String jkOrderId) {
                iPayListener.onCancel(cpOrderId, jkOrderId);
            }

            @Override
            public void onProcessing(int cpOrderId, String jkOrderId) {
                iPayListener.onProcessing(cpOrderId, jkOrderId);
            }
        });
    }

    @Override
    public String getPhoneNotchInfo() {
        // Returning `""` rather than null when disabled gives callers a non-null string in both
        // modes.
        if (!sdkWorked) {
            return "";
        }
        return Initialization.getPhoneNotchInfo();
    }

    @Override
    public void logout() {
        if (!sdkWorked) {
            return;
        }
        Initialization.logout();
    }

    @Override
    public void stepStart(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        // The engine-side name `stepStart` maps to the SDK's `startStep`, and `stepEnd` below maps
        // to `finishStep`. The varargs array is passed through as is.
        Initialization.startStep(objects);
    }

    @Override
    public void stepEnd(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        Initialization.finishStep(objects);
    }

    @Override
    public void accountAuthToGameTime() {
        if (!sdkWorked) {
            return;
        }
        Initialization.accountAuthToGameTime();
    }

    @Override
    public void taskStart(Object... objects) {
        if (!sdkWorked) {
            return;
        }

        // The three task methods map as follows: `taskStart` to `startTask`, `taskProcessing` to
        // `processingTask` and `taskFinish` to `finishTask`.
        Initialization.startTask(objects);
    }

    @Override
    public void taskProcessing(Object... objects) {
        if (!sdkWorked) {
            return;
        }

        Initialization.processingTask(objects);
    }

    @Override
    public void taskFinish(Object... objects) {
        if (!sdkWorked) {
            return;
        }

        Initialization.finishTask(objects);
    }

    @Override
    public void showLogin(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--showLogin");
        Initialization.showLogin(activity);
    }

    @Override
    public void showPermissions(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--showPermissions");
        Initialization.showPermissions(activity);
    }

    @Override
    public String getPhoneMessages() {
        if (!sdkWorked) {
            return "";
        }

        // Like `getPhoneNotchInfo`, this returns an empty string when disabled instead of calling
        // the SDK.
        return Initialization.getPhoneMessages();
    }

    @Override
    public void roleLogin(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--roleLogin");
        Initialization.roleLogin(objects);
    }

    @Override
    public void roleRegister(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--roleRegister");
        Initialization.roleRegister(objects);
    }

    @Override
    public void payRequest(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--gamePayRequest");
        // The log tag says `gamePayRequest`, but the call goes to `Initialization.payRequest`.
        Initialization.payRequest(objects);
    }

    @Override
    public void paySuccess(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--paySuccess");
        Initialization.paySuccess(objects);
    }

    @Override
    public void payFail(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--payFail");
        Initialization.payFail(objects);
    }

    @Override
    public void payCancel(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--payCancel");
        Initialization.payCancel(objects);
    }

    @Override
    public void alterCurrency(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--alterCurrency");
        Initialization.alterCurrency(objects);
    }

    @Override
    public void postCrashLog(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--postCrashLog");
        Initialization.postCrashLog(objects);
    }

    @Override
    public void postErrorLog(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--postErrorLog");
        Initialization.postErrorLog(objects);
    }

    @Override
    public void operateFinal(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--operateFinal");
        Initialization.operateFinal(objects);
    }

    @Override
    public void goToWeb(String url, int select) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--goToWeb");
        Initialization.goToWeb(url, select);
    }

    @Override
    public void customizeEvent(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--customizeEvent");
        Initialization.customizeEvent(objects);
    }

    @Override
    public void adCustomizeEvent(Object... objects) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--adCustomizeEvent");
        Initialization.adCustomizeEvent(objects);
    }

    @Override
    public void customizeEventToALiYun(Object... objects) {
        // Unlike the other methods, this one logs before the guard, so the message appears even
        // when the SDK is disabled.
        LogUtils.d("UserCenterChina--customizeEventToALiYun");
        if (!sdkWorked) {
            return;
        }
        Initialization.customizeEventToALiYun(objects);
    }

    @Override
    public void addThirdUser(int accountType, String accountName, String pwd, String accessToken, String openid, String tokenType, String nickName, String jkExtInfo) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--addThirdUser");
        // All eight third-party account fields, including `pwd` and `accessToken`, are forwarded
        // positionally in the same order they arrive.
        Initialization.addThirdUser(accountType, accountName, pwd, accessToken, openid, tokenType, nickName, jkExtInfo);
    }

    @Override
    public void gotoMarket() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--gotoMarket");
        Initialization.gotoMarket();
    }

    @Override
    public void setSensorListener(final ISensorListener sensorListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setSensorListener");
        // The two sensor callbacks receive their readings as JSON strings and hand them to the
        // engine listener unchanged. Readings arrive only after `startGravitySensor` or
        // `startGyroscopeSensor` is called.
        Initialization.setSensorListener(new SensorListener() {
            @Override
            public void onGravity(String json) {
                sensorListener.onGravity(json);
            }

            @Override
            public void onGyroscope(String json) {
                sensorListener.onGyroscope(json);
            }
        });
    }

    @Override
    public void startGravitySensor() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--startGravitySensor");
        Initialization.startGravitySensor();
    }

    @Override
    public void startGyroscopeSensor() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--startGyroscopeSensor");
        Initialization.startGyroscopeSensor();
    }

    @Override
    public void startVibrate(long milliseconds) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--startVibrate");
        Initialization.startVibrate(milliseconds);
    }

    /**
     * This is the first of three `launchPurchase` overloads. It takes twelve order and role
     * fields. The overload further down adds `jkRoleFWID` and `paymentType`, and a third takes a
     * single order string.
     */
    @Override
    public void launchPurchase(String iapId, String jkCustomerOrderID, String customerOrderParams, int jkProductPrice, String jkProductType,
                               int jkZoneId, String jkRoleId, String jkRoleName, int jkRoleCreatedDate,
                               int jkRoleLevel, int jkVip, String productId) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--launchPurchase");
        Initialization.launchPurchase(iapId, jkCustomerOrderID, customerOrderParams, jkProductPrice, jkProductType, jkZoneId,
                jkRoleId, jkRoleName, jkRoleCreatedDate, jkRoleLevel, jkVip, productId);
    }

    @Override
    public void restartApp() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--restartApp");
        Initialization.restartApp();
    }

    @Override
    public void onCreate(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onCreate");
        Initialization.onActivityCreate(activity);
    }

    /**
     * When enabled, this still sends nothing to the SDK. Both branches end without any effect.
     */
    @Override
    public void onStart() {
        if (!sdkWorked) {
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onResume");
        Initialization.onActivityResume();
        // The resume notice goes first, then a page-start event keyed by `getLocalClassName()`,
        // the activity's class name relative to the application package. `onPause` reverses this
        // pairing with `onActivityPause` followed by `onPageEnd`.
        Initialization.onPageStart(activity, activity.getLocalClassName());
    }

    @Override
    public void onPause(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onPause");
        Initialization.onActivityPause();
        // Page end follows activity pause, which closes the page opened in `onResume`.
        Initialization.onPageEnd();
    }

    @Override
    public void onStop() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onStop");
        Initialization.onActivityStop();
    }

    @Override
    public void onDestroy() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onDestroy");
        Initialization.onActivityDestroy();
    }

    /**
     * Always returns false, even when enabled, and never consults the SDK.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The no-argument `onActivityResult`, `onSaveInstanceState` and `onNewIntent` are empty in
     * both modes. Only the three-argument `onActivityResult` further down forwards results.
     */
    @Override
    public void onActivityResult() {
    }

    @Override
    public void onSaveInstanceState() {
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onRequestPermissionsResult");
        // The permission request code, permission names and grant results are handed over
        // unchanged, so the SDK can act on results of requests it started, for example through
        // `showPermissions`.
        Initialization.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onActivityResult");
        // This overload carries the real result data, including the `Intent`.
        Initialization.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--onRestart");
        // This is the only lifecycle method that reaches `onActivityRestart`. `onStart` forwards
        // nothing.
        Initialization.onActivityRestart();
    }

    @Override
    public void setThirdLoginListener(final IThirdLoginListener iThirdLoginListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setThirdLoginListener");

        // A null listener is logged but skipped, so no wrapper is registered. The same null check
        // appears in the create-order, sign and photo-album setters.
        if (iThirdLoginListener != null) {
            Initialization.setThirdLoginListener(new ThirdLoginListener() {
                @Override
                public void onSuccess(int code, String message) {
                    iThirdLoginListener.onSuccess(code, message);
                }

                @Override
                public void onFail(int code, String message) {
                    iThirdLoginListener.onFail(code, message);
                }
            });
        }

    }

    @Override
    public void setCreateOrderListener(final ICreateOrderListener iCreateOrderListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setCreateOrderListener");
        if (iCreateOrderListener != null) {
            // Order-creation results come back as a code and a message, passed straight to the
            // engine listener.
            Initialization.setCreateOrderListener(new CreateOrderListener() {
                @Override
                public void onSuccess(int code, String message) {
                    iCreateOrderListener.onSuccess(code, message);
                }

                @Override
                public void onFail(int code, String message) {
                    iCreateOrderListener.onFail(code, message);
                }
            });

        }

    }

    @Override
    public void setObtainSignListener(final IObtainSignListener iObtainSignListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setObtainSignListener");

        if (iObtainSignListener != null) {
            // The sign callbacks use the same code-and-message shape as the other result
            // listeners. They would report the outcome of `obtainSign`.
            Initialization.setObtainSignListener(new ObtainSignListener() {
                @Override
                public void onSuccess(int code, String message) {
                    iObtainSignListener.onSuccess(code, message);
                }

                @Override
                public void onFail(int code, String message) {
                    iObtainSignListener.onFail(code, message);
                }
            });
        }
    }

    @Override
    public void loginThirdAccount(String userInfo) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--loginThirdAccount");
        Initialization.loginThirdAccount(userInfo);
    }

    @Override
    public void launchPurchase(String iapId, String jkCustomerOrderID, String customerOrderParams, int jkProductPrice, String jkProductType,
                               int jkZoneId, String jkRoleId, String jkRoleFWID, String jkRoleName, int jkRoleCreatedDate, int jkRoleLevel,
                               int jkVip, String paymentType, String productId) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--launchPurchase");
        // This overload takes fourteen fields: the twelve of the earlier one, plus `jkRoleFWID`
        // between `jkRoleId` and `jkRoleName`, and `paymentType` before `productId`. They are
        // forwarded in that same order.
        Initialization.launchPurchase(iapId, jkCustomerOrderID, customerOrderParams, jkProductPrice, jkProductType, jkZoneId,
                jkRoleId, jkRoleFWID, jkRoleName, jkRoleCreatedDate, jkRoleLevel, jkVip, paymentType, productId);
    }

    @Override
    public void launchPurchase(String orderStr) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--launchPurchase");
        // The whole order is passed as one string. This adapter does not parse it.
        Initialization.launchPurchase(orderStr);
    }

    @Override
    public void obtainSign(String signStr, String signType) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--obtainSign");
        // The signature type travels alongside the string to be signed. Results reach the listener
        // registered by `setObtainSignListener`.
        Initialization.obtainSign(signStr, signType);
    }

    @Override
    public void queryOrder(String jkOrderId) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--queryOrder");
        Initialization.queryOrder(jkOrderId);
    }

    @Override
    public void commonPayVerify(String orderInfo) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--commonPayVerify");
        // The order information string is forwarded without inspection. Any verification happens
        // inside `Initialization`.
        Initialization.commonPayVerify(orderInfo);
    }

    @Override
    public void renewPostCommonPayVerify(String receipt) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--renewPostCommonPayVerify");
        Initialization.renewPostCommonPayVerify(receipt);
    }

    @Override
    public void setPhotoAlbumListener(final IPhotoAlbumListener iPhotoAlbumListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setPhotoAlbumListener");
        if (iPhotoAlbumListener != null) {
            // The success callback carries a path string and the failure callback a message. Both
            // are delivered unchanged to the engine listener.
            Initialization.setPhotoAlbumListener(new PhotoAlbumListener() {
                @Override
                public void onSuccess(String path) {
                    iPhotoAlbumListener.onSuccess(path);
                }

                @Override
                public void onFail(String message) {
                    iPhotoAlbumListener.onFail(message);
                }
            });
        }
    }

    @Override
    public void jumpPhotoAlbum() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--jumpPhotoAlbum");
        // Opening the album here produces no return value. Any outcome is reported through the
        // listener registered by `setPhotoAlbumListener`.
        Initialization.jumpPhotoAlbum();
    }

    @Override
    public void setFloatViewLocation(int gravity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setFloatViewLocation");
        // This single-argument overload passes only `gravity`. The overload below also forwards x
        // and y offsets.
        Initialization.setFloatViewLocation(gravity);
    }

    @Override
    public void setFloatViewLocation(int gravity, int xOffset, int yOffset) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterChina--setFloatViewLocation");
        // The offsets are forwarded unchanged. Their units and meaning depend on the SDK's
        // handling of `gravity`.
        Initialization.setFloatViewLocation(gravity, xOffset, yOffset);
    }
}
