package com.tencent.ysdk.libware.util;

// Stand-in for the vendor SDK's StringUtil: null or "" is empty.
public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
