/*
 * Contract for a user-center service covering login, payment, device sensors, event tracking and
 * small utilities such as opening a web page or the app market. Listeners for login, payment,
 * sensors, signing, orders, the photo album and loading are registered through the setters. Only
 * getPhoneMessages and getPhoneNotchInfo return a value. Every other call returns void, so its
 * outcome can reach the caller only through a registered listener.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Context;

public interface IUserCenter {

    void init(Context context);

    void setLoginListener(ILoginListener iLoginListener);

    void setThirdLoginListener(IThirdLoginListener listener);

    void setPayListener(IPayListener iPayListener);

    void setSensorListener(ISensorListener sensorListener);

    void setFloatViewLocation(int location);

    /**
     * Same as the single-argument overload, plus dx and dy offsets applied with the location.
     */
    void setFloatViewLocation(int location, int dx, int dy);

    void setPhotoAlbumListener(IPhotoAlbumListener listener);

    void setObtainSignListener(IObtainSignListener signListener);

    void setCreateOrderListener(ICreateOrderListener createOrderListener);

    void setLoaderListener(ILoaderLister loaderListener);

    void showLogin(Activity activity);

    void logout();

    void addThirdUser(int accountType, String accountName, String pwd, String accessToken, String openid, String tokenType, String nickName, String jkExtInfo);

    void loginThirdAccount(String thirdUserInfo);

    /**
     * Takes the whole order as one string, unlike the overloads below, which take each field
     * separately.
     */
    void launchPurchase(String orderStr);

    void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int  vipLevel, String goodsName);

    /**
     * Differs from the previous overload only by the added cpOpenId and paymentType arguments.
     */
    void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int  vipLevel, String paymentType, String goodsName);

    void startVibrate(long milliseconds);

    void startGyroscopeSensor();

    void startGravitySensor();

    void gotoMarket();

    void restartApp();

    String getPhoneMessages();

    String getPhoneNotchInfo();

    void showPermissions(Activity activity);

    void goToWeb(String url, int ratio);

    void jumpPhotoAlbum();

    void obtainSign(String signStr, String signType);

    void commonPayVerify(String orderInfo);

    void renewPostCommonPayVerify(String extraStr);

    void accountAuthToGameTime();

    /**
     * From here on, the tracking methods take untyped varargs, so the signature does not fix the
     * number, order or types of arguments.
     */
    void adCustomizeEvent(Object... args);

    void customizeEvent(Object... args);

    void customizeEventToALiYun(Object... args);

    void alterCurrency(Object... args);

    void roleLogin(Object... args);

    void roleRegister(Object... args);

    void payRequest(Object... args);

    void paySuccess(Object... args);

    void payCancel(Object... args);

    void payFail(Object... args);

    void postErrorLog(Object... args);

    void postCrashLog(Object... args);

    void stepStart(Object... args);

    void stepEnd(Object... args);

    void taskStart(Object... args);

    void taskProcessing(Object... args);

    void taskFinish(Object... args);

    void operateFinal(Object... args);

    /**
     * Looks up an existing order by its order id instead of starting a new purchase.
     */
    void queryOrder(String jkOrderId);
}
