package com.tencent.ysdk.framework.common;

// Stand-in for the vendor SDK's KVPair: one key and its value as text.
public class KVPair {
	public String key;
	public String value;
}
