package com.tencent.ysdk.module.stat;

import java.util.Map;

// Stand-in for the vendor SDK's StatInterface: what the statistics module offers StatApi.
public interface StatInterface {
	String getImei();

	void reportEvent(String eventCode, Map params, boolean isRealTime);

	void reportEvent(String eventCode, boolean isSucess, long elapse, long value, Map params, boolean isRealTime);
}
