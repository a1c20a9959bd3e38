package com.tencent.ysdk.module.user;

// Stand-in for the vendor SDK's UserRelationListener: told the answer of a user-info query.
public interface UserRelationListener {
	void OnRelationNotify(UserRelationRet ret);
}
