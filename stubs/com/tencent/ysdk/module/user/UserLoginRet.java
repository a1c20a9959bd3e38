package com.tencent.ysdk.module.user;

// Stand-in for the vendor SDK's UserLoginRet: the outcome of a sign-in and the signed-in account's record.
// A record nobody has filled is not a valid login (ret and flag are not 0).
public class UserLoginRet {
	public int ret = -1;
	public int flag = -1;
	public String msg = "";
	// 1 = QQ, 2 = WeChat
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	String accessToken;
	String payToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	void copyTo(UserLoginRet target) {
		target.ret = ret;
		target.flag = flag;
		target.msg = msg;
		target.platform = platform;
		target.open_id = open_id;
		target.pf = pf;
		target.pf_key = pf_key;
		target.accessToken = accessToken;
		target.payToken = payToken;
	}
}
