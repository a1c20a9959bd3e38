/*
 * Assembles parameter maps for statistics events and passes them to StatApi. reportWithDeviceInfo
 * adds device and SDK identifiers, and reportSampled may drop successful events. Both end in
 * reportEvent, which adds result, app id, open id and SDK fields, derives a duration and calls
 * StatApi.getInstance().reportEvent. A non-null params map from the caller is written into
 * directly.
 */
package com.tencent.ysdk.module.stat;

import com.tencent.ysdk.framework.PlatformManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.HotfixInfo;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.RandomUtil;
import com.tencent.ysdk.libware.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
	private static long lastReportTime = 0;

	/**
	 * 通过统计API上报事件，并附带设备信息
	 *
	 * @param eventType  事件类型
	 * @param result     结果
	 * @param resultmsg  结果描述,可为空
	 * @param compound   平台类型
	 * @param openid     openid,可为空
	 * @param params     其它参数,可为空
	 * @param param_time 时间参数,可为-1
	 * @param needBidata 是否实时上报
	 */
	public static void reportWithDeviceInfo(String eventType, int result, String resultmsg, int compound, String openid, Map params, long param_time, boolean needBidata) {
		// A null map is replaced by a new HashMap so the device fields have somewhere to go; a
		// caller's map is modified in place and passed on.
		if (params == null) {
			params = new HashMap();
		}

		// An exception while collecting any field is printed, the fields already put stay in the
		// map, and the event is still reported.
		try {
			params.put("paltform", compound + "");
			params.put("qimei", StatApi.getQImei());
			params.put("imei", StatApi.getInstance().getIMEI());
			params.put("android_id", DeviceInfo.getAndroidId(PlatformManager.getInstance().getContext()));
			params.put("android_id_sdcard", DeviceInfo.getAndroidIdSdcard(PlatformManager.getInstance().getContext()));
			params.put("appVersionName", PlatformManager.getInstance().getVersionName());
			params.put("appVersionCode", String.valueOf(PlatformManager.getInstance().getVersionCode()));
			params.put("sdk_version", PlatformManager.getInstance().getSdkVersion());
			params.put("sdk_o_version", HotfixInfo.getSdkOVersion());
			params.put("sdk_tag", PlatformManager.getInstance().getSdkTag());
			params.put("sdk_o_tag", HotfixInfo.getSdkOTag());

		} catch (Exception e) {
			e.printStackTrace();
		}

		reportEvent(eventType, result, resultmsg, compound, openid, params, param_time, needBidata);
	}

	/**
	 * 通过统计API上报事件，设置特定的上报频率
	 * 只在结果为0时应用上报频率，其它的均上报
	 *
	 * @param eventType  事件类型
	 * @param result     结果
	 * @param resultmsg  结果描述,可为空
	 * @param compound   平台类型
	 * @param openid     openid,可为空
	 * @param params     其它参数,可为空
	 * @param param_time 时间参数,可为-1
	 * @param needBidata 是否实时上报
	 * @param frequence  上报频率
	 */
	public static void reportSampled(String eventType, int result, String resultmsg, int compound, String openid, Map params, long param_time, boolean needBidata, int frequence) {
		boolean bsucess = false;
		if (0 == result) {
			bsucess = true;
		}

		// The config value is read on every call but used only for successful results; a non-zero
		// result goes straight to reportEvent.
		String freqconfig = Config.readConfig("YSDK_STAT_REPORT_FREQUENCE", "");
		if (bsucess) {

			int configFreq = 0;
			if (!StringUtil.isEmpty(freqconfig)) {
				try {
					configFreq = Integer.parseInt(freqconfig);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					configFreq = 0;
				}
			}
			// A positive configured value overrides the caller's frequence, while an empty,
			// non-numeric, zero or negative one leaves it as is; for example "20" turns 10 into
			// 20, but "abc" keeps 10.
			if (configFreq > 0) {
				frequence = configFreq;
			}

			// The event is dropped with a log line when the RandomUtil draw between 0 and
			// frequence is below frequence; only otherwise does it fall through to reportEvent.
			int randomnum = RandomUtil.nextInt(0, frequence);
			if (randomnum < frequence) {
				Logger.info("YSDK SModule", eventType + " st skiped ,randomNum is:" + randomnum);
				return;
			}
		}
		reportEvent(eventType, result, resultmsg, compound, openid, params, param_time, needBidata);
	}

	/**
	 * 通过统计API上报事件
	 *
	 * @param eventType  事件类型
	 * @param result     结果
	 * @param resultmsg  结果描述,可为空
	 * @param compound   平台类型
	 * @param openid     openid,可为空
	 * @param params     其它参数,可为空
	 * @param param_time 时间参数,可为-1
	 * @param needBidata 是否实时上报
	 */
	public static void reportEvent(String eventType, int result, String resultmsg, int compound, String openid, Map params, long param_time, boolean needBidata) {
		boolean bsucess = false;
		if (0 == result) {
			bsucess = true;
		}
		// The duration stays -1 unless param_time is a positive millisecond timestamp; a start
		// time taken 1500 ms earlier gives about 1500.
		long param_duration = -1;
		if (param_time > 0) {
			param_duration = System.currentTimeMillis() - param_time;
		}

		String appid;
		if (params == null) {
			params = new HashMap();
		}

		try {
			params.put("param_FailCode", result + "");
			params.put("detail_msg", resultmsg);
			// Platform 2 reports the QQ app id; 1 and every other value report the default app id.
			if (2 == compound) {
				appid = PlatformManager.getInstance().getQqAppId();
			} else if (1 == compound) {
				appid = PlatformManager.getInstance().getAppId();
			} else {
				appid = PlatformManager.getInstance().getAppId();
			}
			params.put("paltform", String.valueOf(compound));
			params.put("appid", appid);
			// String concatenation turns a null openid into the text "null" rather than a null
			// value.
			params.put("open_id", openid + "");

			params.put("sdk_version", PlatformManager.getInstance().getSdkVersion());
			params.put("sdk_o_version", HotfixInfo.getSdkOVersion());

		} catch (Exception e) {
			e.printStackTrace();
		}

		StatApi.getInstance().reportEvent(eventType, bsucess, param_duration, -1, params, needBidata);
	}
}
