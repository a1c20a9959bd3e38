package com.tencent.ysdk.framework.common;

// Stand-in for the vendor SDK's ePlatform: the platforms an account signs in with.
public enum ePlatform {
	QQ,
	WX
}
