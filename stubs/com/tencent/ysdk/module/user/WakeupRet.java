package com.tencent.ysdk.module.user;

// Stand-in for the vendor SDK's WakeupRet: the outcome of a launch by the QQ or WeChat app.
public class WakeupRet {
	public int flag;
}
