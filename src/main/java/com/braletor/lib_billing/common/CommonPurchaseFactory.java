/*
 * Loads a CommonPurchase subclass by reflection from configuration. The String overload takes a
 * simple class name and prepends the package prefix; the int overload looks the id up in
 * sClassMap. Both load the class with Class.forName, build it through its no-argument constructor
 * and return null on any failure. The two isBradedex overloads classify a channel name or id from
 * fixed switch tables and touch neither map.
 */
package com.braletor.lib_billing.common;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.util.EmptyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a channel name or a numeric id to a manager class under com.braletor.bill. and builds it by
 * reflection.
 */
public class CommonPurchaseFactory {
	/**
	 * Ends in a dot, so names appended to it must be simple class names with no leading dot.
	 */
	private final static String COMMON = "com.braletor.bill.";
	private final static String CHANNEL_BRADEDEX = "bradedex";
	private final static String CHANNEL_TAPTAP = "taptap";
	private final static String CHANNEL_HAOYOUKUAIBAO = "haoyoukuaibao";
	private final static String CHANNEL_4399 = "4399";
	private final static String CHANNEL_TENCENT = "tencent";
	private final static String CHANNEL_HUAWEI = "huawei";
	private final static String CHANNEL_GOOGLE = "google";
	private final static String CHANNEL_TANCHENG = "tancheng";
	private final static String CHANNEL_OPPO = "oppo";
	private final static String CHANNEL_VIVO = "vivo";
	private final static String CHANNEL_XIAOMI = "xiaomi";
	private final static String CHANNEL_360 = "360";
	private final static String CHANNEL_LENOVO = "lenovo";
	private final static String CHANNEL_MEIZU = "meizu";
	private final static String CHANNEL_UC9YOU = "uc";
	private final static String CHANNEL_SAMSUNG = "samsung";
	private final static String CHANNEL_LEHIHI = "lehihi";
	private final static String CHANNEL_DANGLE = "dangle";
	private final static String CHANNEL_TT = "tt";
	private final static String CHANNEL_YOUXIFAN = "youxifan";
	private final static String CHANNEL_GUOPAN = "guopan";
	private final static String CHANNEL_JIUYAO = "jiuyao";
	/**
	 * Raw Map keyed by lower-case channel name, and several channels share BlackPurchaseManager.
	 */
	private static Map mClassMap = new HashMap() {{
		put(CHANNEL_BRADEDEX, COMMON + "BlackPurchaseManager");
		put(CHANNEL_TAPTAP, COMMON + "BlackPurchaseManager");
		put(CHANNEL_HAOYOUKUAIBAO, COMMON + "BlackPurchaseManager");
		put(CHANNEL_4399, COMMON + "M4399PurchaseManager");
		put(CHANNEL_TENCENT, COMMON + "TencentPurchaseManager");
		put(CHANNEL_HUAWEI, COMMON + "HuaweiPurchaseManager");
		put(CHANNEL_GOOGLE, COMMON + "GooglePurchaseManager");
		put(CHANNEL_TANCHENG, COMMON + "TanchengPurchaseManager");
		put(CHANNEL_OPPO, COMMON + "OppoPurchaseManager");
		put(CHANNEL_VIVO, COMMON + "VivoPurchaseManager");
		put(CHANNEL_XIAOMI, COMMON + "XiaomiPurchaseManager");
		put(CHANNEL_360, COMMON + "SDK360PurchaseManager");
		put(CHANNEL_LENOVO, COMMON + "LenovoPurchaseManager");
		put(CHANNEL_MEIZU, COMMON + "MeizuOnlinePurchaseManager");
		put(CHANNEL_UC9YOU, COMMON + "UcOnlinePurchaseManager");
		put(CHANNEL_SAMSUNG, COMMON + "SamsungOnlinePurchaseManager");
		put(CHANNEL_LEHIHI, COMMON + "LehihiPurchaseManager");
		put(CHANNEL_DANGLE, COMMON + "DangleOnlinePurchaseManager");
		put(CHANNEL_JIUYAO, COMMON + "JiuyaoPurchaseManager");
		put(CHANNEL_TT, COMMON + "TTOnlinePurchaseManager");
		put(CHANNEL_YOUXIFAN, COMMON + "YouxifanPurchaseManager");
		put(CHANNEL_GUOPAN, COMMON + "GuoPanPurchaseManager");
	}};
	/**
	 * Keys are autoboxed Integers, so get with an int id matches them. Ids 34, 47 and 48 share
	 * BlackPurchaseManager, and ids 13 and 77 have no counterpart in the channel-name map.
	 */
	private static Map sClassMap = new HashMap() {{
		put(13, COMMON + "XiaomiSinglePurchaseManager");
		put(47, COMMON + "BlackPurchaseManager");
		put(34, COMMON + "BlackPurchaseManager");
		put(48, COMMON + "BlackPurchaseManager");
		put(50, COMMON + "M4399PurchaseManager");
		put(62, COMMON + "TencentPurchaseManager");
		put(69, COMMON + "HuaweiPurchaseManager");
		put(5, COMMON + "GooglePurchaseManager");
		put(55, COMMON + "TanchengPurchaseManager");
		put(60, COMMON + "OppoPurchaseManager");
		put(59, COMMON + "VivoPurchaseManager");
		put(63, COMMON + "XiaomiPurchaseManager");
		put(61, COMMON + "SDK360PurchaseManager");
		put(70, COMMON + "LenovoPurchaseManager");
		put(72, COMMON + "MeizuOnlinePurchaseManager");
		put(73, COMMON + "UcOnlinePurchaseManager");
		put(81, COMMON + "LehihiPurchaseManager");
		put(71, COMMON + "SamsungOnlinePurchaseManager");
		put(82, COMMON + "DangleOnlinePurchaseManager");
		put(96, COMMON + "JiuyaoPurchaseManager");
		put(76, COMMON + "TTOnlinePurchaseManager");
		put(78, COMMON + "YouxifanPurchaseManager");
		put(109, COMMON + "GuoPanPurchaseManager");
		put(77, COMMON + "WifiPurchaseManager");
	}};
	public static CommonPurchase createCommonPurchase(String reflexClassName) {
		LogUtils.d("CommonPurchaseFactory--createCommonPurchase");
		CommonPurchase commonPurchase = null;
		try {
			// The prefix is always added, so reflexClassName must be the simple class name only. A
			// null name becomes "com.braletor.bill.null" and the emptiness check below never
			// triggers.
			String className = COMMON + reflexClassName;
			// The check sees the prefixed name, not the argument, so even an empty argument
			// reaches Class.forName as "com.braletor.bill." and fails there.
			if (EmptyUtils.checkText(className)) {
				return commonPurchase;
			}
			// Requires a public no-argument constructor. A class that loads but does not extend
			// CommonPurchase fails the cast, and the catch turns it into null like any other
			// failure.
			commonPurchase = (CommonPurchase) (Class.forName(className).newInstance());
		} catch (Exception e) {
			LogUtils.d("CommonPurchaseFactory--createCommonPurchase error : " + e.getCause());
			e.printStackTrace();
		}
		return commonPurchase;
	}

	public static CommonPurchase createCommonPurchase(int id) {
		LogUtils.d("CommonPurchaseFactory--createCommonPurchase");
		CommonPurchase commonPurchase = null;
		try {
			// Id 5 yields "com.braletor.bill.GooglePurchaseManager". An id with no entry, such as
			// 200, makes get return null, toString throws NullPointerException, and the catch
			// returns null.
			String className = sClassMap.get(id).toString();
			if (EmptyUtils.checkText(className)) {
				return commonPurchase;
			}
			commonPurchase = (CommonPurchase) (Class.forName(className).newInstance());
		} catch (Exception e) {
			LogUtils.d("CommonPurchaseFactory--createCommonPurchase error : " + e.getCause());
			e.printStackTrace();
		}
		return commonPurchase;
	}

	public static boolean isBradedex(String channel) {
		LogUtils.d("CommonPurchaseFactory--isBradedex");
		boolean isBradedex = false;
		// Matching is case-sensitive, so "google" gives true but "Google" or "huawei" give false.
		// The channel must be non-null, because a switch on a null String throws
		// NullPointerException.
		switch (channel) {
			case CHANNEL_BRADEDEX:
			case CHANNEL_TAPTAP:
			case CHANNEL_HAOYOUKUAIBAO:
			case CHANNEL_GOOGLE:
				isBradedex = true;
				break;
		}
		return isBradedex;
	}

	public static boolean isBradedex(int id) {
		LogUtils.d("CommonPurchaseFactory--isBradedex");
		boolean isBradedex = false;
		// True for 5, 13, 34, 47 and 48, which are the Google id, the three BlackPurchaseManager
		// ids and 13, mapped in sClassMap to XiaomiSinglePurchaseManager. The String overload has
		// no entry for 13's class.
		switch (id) {
			case 5:
			case 13:
			case 34:
			case 47:
			case 48:
				isBradedex = true;
				break;
		}
		return isBradedex;
	}
}
