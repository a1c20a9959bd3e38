package com.tencent.ysdk.module.user;

// Stand-in for the vendor SDK's PersonInfo: one user's profile in a user-info answer.
public class PersonInfo {
	public String nickName;
	public String openId;
	public String userId;
	public String gender;
	public String pictureSmall;
	public String pictureMiddle;
	public String pictureLarge;
	public String province;
	public String city;
	public String country;
}
