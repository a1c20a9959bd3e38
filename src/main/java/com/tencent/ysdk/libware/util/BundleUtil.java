package com.tencent.ysdk.libware.util;

import android.os.Bundle;

import com.tencent.ysdk.framework.common.KVPair;

import java.util.Set;
import java.util.Vector;

/**
 * Helpers for converting strings and Bundles.
 */
public class BundleUtil {
	/**
	 * @param param
	 *          integer string need to change to number
	 * @param defValue
	 *          value returned when param is empty or not a number
	 */
	public static int parseIntOrDefault(String param, int defValue) {
		// Empty or non-numeric input, for example "12a", returns defValue. Overflow, for example
		// "3000000000", also returns defValue.
		int paramInt = defValue;
		if (!StringUtil.isEmpty(param)) {
			try {
				paramInt = Integer.parseInt(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return paramInt;
	}

	/**
	 * Bundle to pairs.
	 * @param bundle the bundle
	 * @return the vector
	 */
	public static Vector bundleToPairs(Bundle bundle) {
		// A null bundle gives an empty Vector. Keys whose value is null are left out, and the
		// other values become their toString().
		Vector pairs = new Vector();
		if (null != bundle) {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				KVPair pair = new KVPair();
				pair.key = key;
				Object object = bundle.get(key);
				if (null != object) {
					pair.value = object.toString();
					pairs.add(pair);
				}
			}
		}
		return pairs;
	}
}
