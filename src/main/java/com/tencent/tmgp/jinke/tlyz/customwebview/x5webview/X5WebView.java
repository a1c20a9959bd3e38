package com.tencent.tmgp.jinke.tlyz.customwebview.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The game's web view: JavaScript on, and X5WebViewJSInterface handed to the page as the
 * JavaScript object "android".
 */
public class X5WebView extends WebView {
    public static final String JS_INTERFACE_NAME = "android";

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on for the page to call the injected object.
        getSettings().setJavaScriptEnabled(true);
        // Every page loaded in this view can call the interface under the name "android".
        addJavascriptInterface(X5WebViewJSInterface.getInstance(context, this), JS_INTERFACE_NAME);
    }
}
