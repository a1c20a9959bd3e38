/*
 * Bridges the Tencent YSDK callbacks for login, wake-up, crash reporting and payment to the game's
 * own listeners and EventBus. Login results from OnLoginNotify, or from the stored login record
 * replayed in onResumeHandleLogin, go through handleLogin; success reads the record, fills
 * mUserInfo and fires a third-party-login event, while failures log out and call onLoginError.
 * Payment results from OnPayNotify are mapped to paying, cancel or fail JSON messages for the
 * order given to setOrder, and a confirmed payment fires verification events. Per-order
 * verification bodies are kept as a JSON array in SharedPreferences, appended before payment and
 * removed when YSDK reports back.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.LocalPlatformListener;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.Constant;
import com.braletor.lib_billing.common.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields sUserLoginRet and verifyType are shared by all instances and are overwritten
 * by each successful login and each payment verification.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {

    /**
     * Holds the most recent login record; it is null until letUserLogin or getPayVerifyData runs,
     * and OnPayNotify reads its open_id.
     */
    private static UserLoginRet sUserLoginRet;    // 登陆信息
    public Activity mActivity;                    // 上下文Activity
    private Order mOrder;                         // 游戏传进来的订单数据
    private com.braletor.lib_billing.common.PayListener mPlatformPayListener;
    private LocalPlatformListener mPlatformLoginListener;
    public UserInfo mUserInfo = new UserInfo();
    /**
     * Tells onResumeHandleLogin whether YSDK has already delivered a login callback.
     */
    private boolean isCallback = false;
    /**
     * Stays null until a login succeeds, so payReVerify fires its event with a null map before
     * that.
     */
    private Map<String, String> payVerifyMap = null;
    /**
     * Set only for platforms 1 and 2; a platform 7 login leaves the value from any earlier login,
     * or null.
     */
    private static String verifyType;
    /**
     * SharedPreferences key under which the JSON array of pending payment-verification bodies is
     * stored.
     */
    public static final String MAIN_PAY_VERIFY_DATA = "main_pay_verify_data";


    /**
     * The listener receives login errors; success is reported through EventBus and not through
     * this listener.
     */
    public YSDKCallback(Activity context, LocalPlatformListener listener) {
        Log.i("UNITYCALL", "YSDKCallback");
        mActivity = context;
        mPlatformLoginListener = listener;
    }

    /**
     * Must be set, together with setOrder, before payment results can reach the game; each result
     * path checks both for null and otherwise only logs.
     */
    public void setPayListener(com.braletor.lib_billing.common.PayListener listener) {
        LogUtils.d("YSDKCallback--setPayListener");
        mPlatformPayListener = listener;
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        Log.d("UNITYCALL", "YSDKCallback--OnLoginNotify");
        // Set before handleLogin so a concurrent or later onResumeHandleLogin skips its replay.
        isCallback = true;
        handleLogin(userLoginRet);
    }

    /**
     * 在onResume中未收到登录回调时，按登录记录处理登录
     */
    public void onResumeHandleLogin() {
        // getLoginRecord fills the passed object in place, so a fresh UserLoginRet is created on
        // each call.
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        // The login record is read even when a callback has already arrived; it is only used when
        // OnLoginNotify has not fired, so each onResume before the first notify replays the
        // stored record.
        if (!isCallback) {
            handleLogin(loginRet);
            isCallback = false;
        }
    }

    /**
     * Maps a YSDK login flag to an outcome: 0 goes to letUserLogin, and each known error flag
     * shows a long toast and then reports the same text through letUserLoginFail. For example,
     * flag 1004 shows the "手Q not installed" message, logs out and calls onLoginError with that
     * text.
     */
    private void handleLogin(UserLoginRet userLoginRet) {
        switch (userLoginRet.flag) {
            case 0:
                letUserLogin();
                break;
            case 1001:
                Log.i("UNITYCALL", "QQ用户取消授权，请重试");
                showToastTips("QQ用户取消授权，请重试");
                letUserLoginFail("QQ用户取消授权，请重试");
                break;
            case 1002:
                Log.i("UNITYCALL", "QQ登录失败，请重试");
                showToastTips("QQ登录失败，请重试");
                letUserLoginFail("QQ登录失败，请重试");
                break;
            case 1003:
                Log.i("UNITYCALL", "QQ登录异常，请重试");
                showToastTips("QQ登录异常，请重试");
                letUserLoginFail("QQ登录异常，请重试");
                break;
            case 1004:
                Log.i("UNITYCALL", "手机未安装手Q，请安装后重试");
                showToastTips("手机未安装手Q，请安装后重试");
                letUserLoginFail("手机未安装手Q，请安装后重试");
                break;
            case 1005:
                Log.i("UNITYCALL", "手机手Q版本太低，请升级后重试");
                showToastTips("手机手Q版本太低，请升级后重试");
                letUserLoginFail("手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                Log.i("UNITYCALL", "手机未安装微信，请安装后重试");
                showToastTips("手机未安装微信，请安装后重试");
                letUserLoginFail("手机未安装微信，请安装后重试");
                break;
            case 2001:
                Log.i("UNITYCALL", "手机微信版本太低，请升级后重试");
                showToastTips("手机微信版本太低，请升级后重试");
                letUserLoginFail("手机微信版本太低，请升级后重试");
                break;
            case 2002:
                Log.i("UNITYCALL", "微信用户取消授权，请重试");
                showToastTips("微信用户取消授权，请重试");
                letUserLoginFail("微信用户取消授权，请重试");
                break;
            case 2003:
                Log.i("UNITYCALL", "微信用户拒绝了授权，请重试");
                showToastTips("微信用户拒绝了授权，请重试");
                letUserLoginFail("微信用户拒绝了授权，请重试");
                break;
            case 2004:
                Log.i("UNITYCALL", "微信登录失败，请重试");
                showToastTips("微信登录失败，请重试");
                letUserLoginFail("微信登录失败，请重试");
                break;
            case 3100:
                Log.i("UNITYCALL", "您尚未登录或者之前的登录已过期，请重试");
                showToastTips("您尚未登录或者之前的登录已过期，请重试");
                letUserLoginFail("您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101:
                Log.i("UNITYCALL", "您的账号没有进行实名认证，请实名认证后重试");
                showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                letUserLoginFail("您的账号没有进行实名认证，请实名认证后重试");
                break;
            // Unknown flags report a generic failure without showing a toast.
            default:
                Log.i("UNITYCALL", "登录失败，请重试");
                letUserLoginFail("登录失败，请重试");
                break;
        }
    }

    /**
     * Flag 3302 only logs because YSDK reports the login again through OnLoginNotify; 3303 asks
     * YSDK to switch to the woken account and fails only when switchUser returns false; 3301 and
     * every other flag log out and report a login error.
     */
    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.d("UNITYCALL", "YSDKCallback--OnWakeupNotify");
        if (3302 == wakeupRet.flag) {
            Log.d("UNITYCALL", "用拉起的账号登录，登录结果在OnLoginNotify()中回调");
        } else if (wakeupRet.flag == 3303) {
            Log.d("UNITYCALL", "diff account");
            if (!YSDKApi.switchUser(true)) {
                letUserLoginFail("账号异常");
            }
        } else if (wakeupRet.flag == 3301) {
            Log.d("UNITYCALL", "没有有效的票据，登出游戏让用户重新登录");
            letUserLoginFail("没有有效的票据，登出游戏让用户重新登录");
        } else {
            Log.d("UNITYCALL", "登出游戏让用户重新登录");
            letUserLoginFail("登出游戏让用户重新登录");
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        Log.d("UNITYCALL", "YSDKCallback--OnRelationNotify");
        String msg = "";

        msg += "flag:" + userRelationRet.flag + "\n";
        msg += "msg:" + userRelationRet.msg + "\n";
        msg += "platform:" + userRelationRet.platform + "\n";

        if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
            PersonInfo person = userRelationRet.persons.firstElement();
            String info = "";
            info += "nick_name: " + person.nickName + "\n";
            info += "open_id: " + person.openId + "\n";
            info += "userId: " + person.userId + "\n";
            info += "gender: " + person.gender + "\n";
            info += "picture_small: " + person.pictureSmall + "\n";
            info += "picture_middle: " + person.pictureMiddle + "\n";
            info += "picture_large: " + person.pictureLarge + "\n";
            info += "provice: " + person.province + "\n";
            info += "city: " + person.city + "\n";
            info += "country: " + person.country + "\n";
            msg += "UserInfoResponse json: \n";
            msg += info;
        } else {
            msg += "relationRet.persons is bad";
        }
        Log.d("UNITYCALL", "OnRelationNotify");
    }

    /**
     * Supplies extra text that Bugly attaches to a crash report, stamped with the current time.
     */
    @Override
    public String OnCrashExtMessageNotify() {
        Log.i("UNITYCALL", "YSDKCallback--OnCrashExtMessageNotify");
        Log.d("UNITYCALL", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date nowTime = new Date();
        // The pattern has no locale or time zone, so the device defaults are used; for example,
        // "2" in "yyyy-MM-dd HH:mm:ss" style yields a text such as "... on 2020-01-02 03:04:05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String retStr = sdf.format(nowTime);
        // 返回给bugly的崩溃附加信息
        return "new Upload extra crashing message for bugly on " + retStr;
    }

    /**
     * Returning null attaches no binary data to the crash report.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        Log.i("UNITYCALL", "YSDKCallback--OnCrashExtDataNotify");
        return null;
    }

    /**
     * 调起支付页面的回调
     *
     * @param ret 回调参数
     */
    @Override
    public void OnPayNotify(PayRet ret) {
        // The stored verification body for this order is removed before the result is inspected,
        // so it is dropped for success, cancel and failure alike; the match uses the login open_id
        // and ysdkExtInfo as the billno.
        Log.i("UNITYCALL", "YSDKCallback--OnPayNotify");

        // 删除本地保存的该订单支付校验数据
        deleteSpPayVerifyData(sUserLoginRet.open_id, ret.ysdkExtInfo);

        // ret 0 means the pay call itself went through, and the outcome is then in payState; any
        // other ret is dispatched on flag.
        if (ret.ret == 0) {
            handlePayState(ret);
        } else {
            handlePayFlag(ret);
        }
    }

    /**
     * 支付调用未成功时按flag处理
     */
    private void handlePayFlag(PayRet ret) {
        LogUtils.d("YSDKCallback--handlePayFlag");
        // Every branch after 3100 needs both mPlatformPayListener and mOrder; without them the
        // result is only logged.
        switch (ret.flag) {
            // An expired login is handled as a login failure, which logs out; the pay listener
            // receives no message in this case.
            case 3100:
                Log.d("UNITYCALL", "登录态过期，请重新登录：" + ret.toString());
                letUserLoginFail("登录态过期，请重新登录：" + ret.toString());
                break;
            // Code 4 marks a cancel, code 3 a failure, in the JSON built by getPayMessage.
            case 4001:
                Log.d("UNITYCALL", "用户取消支付：" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 4, "支付取消");
                    mPlatformPayListener.payCancel(message);
                }

                break;
            case 4002:
                Log.d("UNITYCALL", "支付失败，参数错误" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 3, "支付失败");
                    mPlatformPayListener.payFail(message);
                }
                break;
            default:
                Log.d("UNITYCALL", "支付异常" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 3, "支付失败");
                    mPlatformPayListener.payFail(message);
                }
                break;
        }
    }

    private void handlePayState(PayRet ret) {
        LogUtils.d("YSDKCallback--handlePayState");
        // payState 0 starts verification, 1 reports a cancel (code 4), 2 a failure (code 3) and -1
        // an unknown result reported as paying (code 2); other values do nothing.
        switch (ret.payState) {
            case 0:
                LogUtils.d("YSDKCallback--handlePayState pay success");
                handlePayVerify(ret);
                break;
            case 2:
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 3, "支付失败");
                    mPlatformPayListener.payFail(message);
                }
                break;
            case 1:
                Log.d("UNITYCALL", "用户取消支付：" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 4, "支付取消");
                    mPlatformPayListener.payCancel(message);
                }
                break;
            case -1:
                Log.d("UNITYCALL", "用户支付结果未知，建议查询余额：" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 2, "正在支付");
                    mPlatformPayListener.paying(message);
                }
                break;
        }
    }

    /**
     * Fires two events in order: 1102 carries the order data built by getPayVerifyData for the
     * game's own check, then 1104 carries the YSDK ext info as jk_order_id. Needs setOrder to have
     * run, because getPayVerifyData reads mOrder.
     */
    private void handlePayVerify(PayRet ret) {
        LogUtils.d("YSDKCallback--handlePayVerity");
        //////////////////////////////////////////////////
        /// 1 游戏自身的订单验证
        Map<String, String> params = new HashMap<>();
        params.put("orderInfo", getPayVerifyData(ret.ysdkExtInfo));
        EventBus.getInstance().fireEvent(1102, params);
        //// 2 调用YSDK订单验证
        Map<String, String> map = new HashMap<>();
        map.put("jk_order_id", ret.ysdkExtInfo);
        EventBus.getInstance().postEvent(1104, map);
    }


    /**
     * 登陆成功处理
     */
    private void letUserLogin() {
        // Runs only for login flag 0, and then trusts the stored record, not the callback object,
        // for the user data.
        Log.i("UNITYCALL", "YSDKCallback--letUserLogin");
        // 标记为自动登录
        TencentPurchaseManager.isAutomaticLogin = true;
        // Replaces the shared static record, so later calls to OnPayNotify use this login's
        // open_id.
        sUserLoginRet = new UserLoginRet();
        // 读取登录记录
        YSDKApi.getLoginRecord(sUserLoginRet);

        // A nonzero ret in the stored record is still treated as a failed login, even though the
        // callback flag was 0.
        if (sUserLoginRet.ret != 0) {
            Log.d("UNITYCALL", "UserLogin error!!!");
            letUserLoginFail("UserLogin error!!!");
        } else {
            // 平台：1为QQ，2为微信，7为游客
            String token = "";
            // The token used for payment verification depends on the platform: the pay token for
            // 1, the access token for 2, and an empty string for 7 or any other value.
            if (sUserLoginRet.platform == 1) {
                verifyType = "QQ";
                token = sUserLoginRet.getPayToken();
            } else if (sUserLoginRet.platform == 2) {
                verifyType = "weiXin";
                token = sUserLoginRet.getAccessToken();
            } else if (sUserLoginRet.platform == 7) {
            }
            // mUserInfo always carries the access token, whatever token was chosen above for
            // payment verification.
            mUserInfo.setAccountType(Constant.COMMON_THIRD_ACCOUNT_TYPE);
            mUserInfo.setToken(sUserLoginRet.getAccessToken());
            mUserInfo.setOpenId(sUserLoginRet.open_id);
            // The same extra string goes both into mUserInfo and into the THIRD_LOGIN event, so
            // the two stay identical.
            String extraStr = new JsonUtils()
                    .toJson("verifyType", verifyType)
                    .toJson("openid", sUserLoginRet.open_id)
                    .toJson("access_token", sUserLoginRet.getAccessToken()).toString();
            mUserInfo.setExtraStr(extraStr);
            ///////////////////////////
            /// eventbus 登陆成功回调
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("extra_str", extraStr);
                jsonObject.put("account_type", Constant.COMMON_THIRD_ACCOUNT_TYPE);
                Map<String, String> map = new HashMap<>();
                map.put("third_login_message", jsonObject.toString());
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_LOGIN, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ///////////////////////////
            /// 保留重新验证支付信息
            try {
                // Rebuilt on every successful login, so payReVerify always sends the values from
                // the latest login.
                payVerifyMap = new HashMap<>();
                JSONObject payVerifyJsonObject = new JSONObject();
                payVerifyJsonObject.put("openid", sUserLoginRet.open_id);
                payVerifyJsonObject.put("openkey", token);
                payVerifyJsonObject.put("pf", sUserLoginRet.pf);
                payVerifyJsonObject.put("pfkey", sUserLoginRet.pf_key);
                payVerifyMap.put("extra_str", payVerifyJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新发起支付验证
     */
    public void payReVerify() {
        // Sends the login-time openid, openkey, pf and pfkey as event 1103; the map is null if no
        // login has succeeded yet.
        EventBus.getInstance().fireEvent(1103, payVerifyMap);
    }

    private void letUserLoginFail(String message) {
        Log.i("UNITYCALL", "YSDKCallback--letUserLoginFail");
        // Runs only when EmptyUtils.checkObject does not report the login listener as empty;
        // otherwise the failure is dropped and no logout happens.
        if (!EmptyUtils.checkObject(mPlatformLoginListener)) {
            // Logs out of YSDK and clears the automatic-login mark before telling the game, so a
            // retry starts from a logged-out state.
            YSDKApi.logout();
            TencentPurchaseManager.isAutomaticLogin = false;
            mPlatformLoginListener.onLoginError(message);
        }
    }

    public void showToastTips(final String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the JSON sent to the pay listener; for example, ("gem_10", "A1", 4, "支付取消") gives
     * code 4, order_id "A1", message "支付取消" and iap_id "gem_10".
     */
    public String getPayMessage(String iapId, String orderId, int state, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", state);
            jsonObject.put("order_id", orderId);
            jsonObject.put("message", msg);
            jsonObject.put("iap_id", iapId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 保存订单数据
     *
     * @param order 订单数据
     */
    public void setOrder(Order order) {
        // The stored order is used by every later pay result and by getPayVerifyData until another
        // order replaces it.
        mOrder = order;
    }

    /**
     * Rereads the login record instead of using the cached one, and overwrites the shared static
     * record as a side effect. The zoneid and amount come from mOrder, so setOrder must have been
     * called first; billno is the given ext info.
     */
    private String getPayVerifyData(String extInfo) {
        sUserLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(sUserLoginRet);
        String token = "";
        if (sUserLoginRet.platform == 1) {
            token = sUserLoginRet.getPayToken();
        } else if (sUserLoginRet.platform == 2) {
            token = sUserLoginRet.getAccessToken();
        } else if (sUserLoginRet.platform == 7) {
        }
        return new JsonUtils()
                .toJson("openid", sUserLoginRet.open_id)
                .toJson("openkey", token)
                .toJson("pf", sUserLoginRet.pf)
                .toJson("pfkey", sUserLoginRet.pf_key)
                .toJson("zoneid", Integer.valueOf(mOrder.getServerId()))
                .toJson("billno", extInfo)
                .toJson("amount", Integer.valueOf(mOrder.getRealCurrencyAmount()))
                .toJson("verifyType", verifyType)
                .toString();
    }

    /**
     * Wraps the order info with the configured app and platform ids and appends the result to the
     * stored list; a JSONException leaves the stored list unchanged.
     */
    public void generatePayVerifyData(String extInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_info", new JSONObject(getPayVerifyData(extInfo)));
            jsonObject.put("app_id", PlatformConfig.getInstance().getAppId());
            jsonObject.put("platform_id", PlatformConfig.getInstance().getPlatformId());
            saveSpPayVerifyData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without checking for duplicates, so saving the same order twice stores two entries,
     * and deleteSpPayVerifyData then removes both.
     */
    public void saveSpPayVerifyData(String body) {
        try {
            String bodyStr = getSpString(mActivity, MAIN_PAY_VERIFY_DATA);
            JSONArray jsonArray = new JSONArray();
            // An empty stored value starts a new array instead of being parsed, since parsing ""
            // would throw.
            if (!TextUtils.isEmpty(bodyStr))
                jsonArray = new JSONArray(bodyStr);
            jsonArray.put(new JSONObject(body));
            putSpString(mActivity, MAIN_PAY_VERIFY_DATA, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every stored entry whose order_info has the given openid and billno, then writes the
     * array back. Any entry without order_info, openid or billno throws JSONException, which ends
     * the method before anything is written.
     */
    public void deleteSpPayVerifyData(String openId, String extInfo) {
        try {
            String bodyStr = getSpString(mActivity, MAIN_PAY_VERIFY_DATA);
            if (!TextUtils.isEmpty(bodyStr)) {
                JSONArray jsonArray = new JSONArray(bodyStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bodyJSONObject = new JSONObject(jsonArray.get(i).toString());
                    JSONObject orderInfoJSONObject = bodyJSONObject.getJSONObject("order_info");
                    // openId must be non-null, because equals is called on it.
                    if (openId.equals(orderInfoJSONObject.getString("openid"))
                            && extInfo.equals(orderInfoJSONObject.getString("billno"))) {
                        // JSONArray.remove exists only from API 19, so on older devices matching
                        // entries stay in the stored list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            jsonArray.remove(i);
                            // Stepping back after a removal keeps the next entry from being
                            // skipped. With entries [x, y, x] and billno x, removing index 0
                            // leaves [y, x]; i goes back to 0, so y is checked, and then x at
                            // index 1 is removed, leaving [y].
                            --i;
                        }
                    }
                }
                putSpString(mActivity, MAIN_PAY_VERIFY_DATA, jsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储缓存
     *
     * @param context 上下文
     * @param key     key
     * @param value   value
     */
    public static void putSpString(Context context, String key, String value) {
        // apply writes asynchronously, but a later getSpString in the same process already sees
        // the new value.
        context.getSharedPreferences("UserCenterShare", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * 获取缓存
     *
     * @param context 上下文
     * @param key     key
     */
    public static String getSpString(Context context, String key) {
        // Returns an empty string when the key is missing, which callers check with
        // TextUtils.isEmpty.
        return context.getSharedPreferences("UserCenterShare", Context.MODE_PRIVATE).getString(key, "");
    }
}
