package com.tencent.ysdk.module.user;

// Stand-in for the vendor SDK's UserInnerLoginListener: told of each successful sign-in inside the SDK.
public interface UserInnerLoginListener {
	void onLogin(UserLoginRet ret);
}
