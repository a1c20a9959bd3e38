/*
 * Lets the page's JavaScript call into JKSdk through @JavascriptInterface methods: it reports role
 * creation and role login as custom events and starts payments from a JSON order. getInstance
 * keeps one shared instance and overwrites its context and WebView on every call, so the most
 * recent caller's references apply to all users of the instance.
 */
package com.tencent.tmgp.jinke.tlyz.customwebview.x5webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bradedex.track.JKSdk;

import org.json.JSONObject;

public class X5WebViewJSInterface {

    private static X5WebViewJSInterface instance = null;
    private Context context = null;
    private X5WebView x5WebView = null;

    public static String mCurrentPhotoPath = null;

    /**
     * Created lazily on the first call. Example: if WebView A and then WebView B call this, both
     * hold the same object, now bound to B's context and WebView.
     */
    public static X5WebViewJSInterface getInstance(Context context, X5WebView x5WebView) {
        if (instance == null) {
            instance = new X5WebViewJSInterface();
        }
        instance.context = context;
        instance.x5WebView = x5WebView;

        return instance;
    }

    //创建角色
    @JavascriptInterface
    public void callRoleCreate(String createJson) {
        Log.d("X5WebViewJSInterface callRoleCreate", createJson);

        // The page's JSON is forwarded unparsed, with a fixed event code that differs from
        // callRoleLogin's.
        JKSdk.customizeEvent(112, createJson);
    }

    //角色登录
    @JavascriptInterface
    public void callRoleLogin(String loginJson) {
        Log.d("X5WebViewJSInterface callRoleLogin", loginJson);

        JKSdk.customizeEvent(113, loginJson);
    }

    @JavascriptInterface
    public void callPay(String payJson) {
        Log.d("X5WebViewJSInterface callPay", payJson);

        // Every field is read with opt*, so missing keys become "" or 0 instead of throwing; for
        // example {"iapId":"x"} launches with amount 0 and serverId 0. Only malformed JSON throws,
        // which is logged, and then no payment starts.
        try {
            JSONObject jsonObject = new JSONObject(payJson);

            String iapId = jsonObject.optString("iapId");
            String cpOrderId = jsonObject.optString("cpOrderId");
            String extraParams = jsonObject.optString("extraParams");
            int realCurrencyAmount = jsonObject.optInt("realCurrencyAmount");
            String realCurrencyType = jsonObject.optString("realCurrencyType");
            int serverId = jsonObject.optInt("serverId");
            String roleId = jsonObject.optString("roleId");
            String cpOpenId = jsonObject.optString("cpOpenId");
            String roleName = jsonObject.optString("roleName");
            int roleCreateTime = jsonObject.optInt("roleCreateTime");
            int roleLevel = jsonObject.optInt("roleLevel");
            int vipLevel = jsonObject.optInt("vipLevel");
            String paymentType = jsonObject.optString("paymentType");
            String goodsName = jsonObject.optString("goodsName");

            // Arguments are positional, so this order must match launchPay's parameter list
            // exactly.
            JKSdk.launchPay(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                    cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
