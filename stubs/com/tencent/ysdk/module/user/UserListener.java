package com.tencent.ysdk.module.user;

// Stand-in for the vendor SDK's UserListener: told of sign-ins, wake-ups and user-info answers.
public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
