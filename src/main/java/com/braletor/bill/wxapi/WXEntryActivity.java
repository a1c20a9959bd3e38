/*
 * Subclasses YSDK's WX entry activity in this package, adding no behavior.
 */
package com.braletor.bill.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
