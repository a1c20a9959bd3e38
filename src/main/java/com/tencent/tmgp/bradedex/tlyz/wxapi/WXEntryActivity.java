package com.tencent.tmgp.bradedex.tlyz.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * <package>.wxapi 包下的 WXEntryActivity 类，继承YSDKWXEntryActivity类。
 */
public class WXEntryActivity extends YSDKWXEntryActivity {
}
