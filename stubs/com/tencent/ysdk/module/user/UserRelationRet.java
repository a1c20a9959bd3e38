package com.tencent.ysdk.module.user;

import java.util.Vector;

// Stand-in for the vendor SDK's UserRelationRet: the answer of a user-info query.
public class UserRelationRet {
	public int flag;
	public String msg = "";
	public int platform;
	public Vector<PersonInfo> persons = new Vector<>();
}
