package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point to the user-center SDK: login, payment, sensors, device info and event reporting.
 */
public interface IUserCenter {

    /**
     * Takes a Context, so it can be called before any Activity is shown; showLogin and
     * showPermissions need an Activity.
     */
    void init(Context context);

    void setLoginListener(ILoginListener iLoginListener);

    void setThirdLoginListener(IThirdLoginListener listener);

    void setPayListener(IPayListener iPayListener);

    void setSensorListener(ISensorListener sensorListener);

    void setFloatViewLocation(int paramInt);

    /**
     * Overload taking three ints in place of the single-int location.
     */
    void setFloatViewLocation(int paramInt1, int paramInt2, int paramInt3);

    void setPhotoAlbumListener(IPhotoAlbumListener listener);

    void setObtainSignListener(IObtainSignListener signListener);

    void setCreateOrderListener(ICreateOrderListener createOrderListener);

    void setLoaderListener(ILoaderLister loaderListener);

    void showLogin(Activity activity);

    void logout();

    void addThirdUser(int qq, String uid, String paramString1, String paramString2, String paramString3, String paramString4, String nickName, String avatarUrl);

    void loginThirdAccount(String platform);

    void launchPurchase(String paramString);

    /**
     * The two longer overloads differ by one extra String in the middle and one at the end;
     * argument order must match exactly, since many neighbouring parameters share a type.
     */
    void launchPurchase(String paramString1, String orderPrice, String paramString3, int paramInt1, String paramString5, int quantity, String paramString7, String paramString8, int paramInt2, int paramInt3, int  paramInt4, String paramString13);

    void launchPurchase(String paramString1, String orderPrice, String paramString3, int paramInt1, String paramString5, int quantity, String paramString7, String paramString8, String paramString, int paramInt2, int paramInt3, int  paramInt4, String paramString13, String paramString15);

    void startVibrate(long paramLong);

    void startGyroscopeSensor();

    void startGravitySensor();

    void gotoMarket();

    void restartApp();

    String getPhoneMessages();

    String getPhoneNotchInfo();

    void showPermissions(Activity activity);

    void goToWeb(String paramString, int paramInt);

    void jumpPhotoAlbum();

    void obtainSign(String paramString1, String paramString2);

    void commonPayVerify(String verify);

    void renewPostCommonPayVerify(String verify);

    void accountAuthToGameTime();

    /**
     * The event methods below take loose Object varargs, so the compiler checks neither the count
     * nor the types of arguments.
     */
    void adCustomizeEvent(Object... paramString);

    void customizeEvent(Object... paramString);

    void customizeEventToALiYun(Object... paramString);

    void alterCurrency(Object... paramString);

    void roleLogin(Object... paramString);

    void roleRegister(Object... paramString);

    void payRequest(Object... paramString);

    void paySuccess(Object... paramString);

    void payCancel(Object... paramString);

    void payFail(Object... paramString);

    void postErrorLog(Object... paramString);

    void postCrashLog(Object... paramString);

    void stepStart(Object... paramString);

    void stepEnd(Object... paramString);

    void taskStart(Object... paramString);

    void taskProcessing(Object... paramString);

    void taskFinish(Object... paramString);

    void operateFinal(Object... paramString);

    void queryOrder(String order);
}
