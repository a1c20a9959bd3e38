/*
 * Statistics module that forwards events to the Beacon UserAction library. init must run before
 * reporting: it reads the context, app id and channel from PlatformManager, and the
 * YSDK_BEACON_SWITCH config sets beaconEnabled. When the switch is off, init stops before any
 * Beacon setup, and every later report or login update is only logged as skipped. When it is on,
 * init configures Beacon and registers a login listener that passes the logged-in user's open id
 * to Beacon.
 */
package com.tencent.ysdk.module.stat.impl;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.PlatformManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.verification.VerificationHelper;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.stat.StatInterface;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Iterator;
import java.util.Map;

public class StatModule extends BaseModule implements StatInterface {

	public static final String TAG = "YSDK SModule";

	private Context context = null;
	private String appKey = null;
	private String channelId = null;
	/**
	 * Starts true and is reassigned in init; the report and login paths read it, so before init
	 * runs, reports go straight to UserAction.
	 */
	private boolean beaconEnabled = true;

	public StatModule() {
		this.moduleName = "stat";
		// 引用热修复类
		Class<Fix> fixClass = Fix.class;
	}

	@Override
	public void init() {
		super.init();
		context = PlatformManager.getInstance().getContext();
		appKey = PlatformManager.getInstance().getAppId();
		channelId = PlatformManager.getInstance().getChannelId();

		// 开关默认是开启的
		beaconEnabled = Config.isSwitchEnabled("YSDK_BEACON_SWITCH", true);
		if (!beaconEnabled) {
			Logger.warn(TAG, "stat module is closed!");
			return;
		}
		Logger.info(TAG, "Beacon: " + UserAction.getSDKVersion());

		//鉴权设置
		VerificationHelper.init();

		// debug模式下打开，release模式下关闭
		if (PlatformManager.getInstance().isDebug()) {
			UserAction.setLogAble(true, true);
		} else {
			UserAction.setLogAble(false, false);
		}

		UserAction.initUserAction(context);
		try {
			// A failure to set the app key is logged and swallowed, so the channel and login
			// listener setup still happen.
			UserAction.setAppKey(context, appKey);
		} catch (Exception e) {
			Logger.info(TAG, "UserAction setAppKey error");
			e.printStackTrace();
		}
		UserAction.setChannelID(channelId);
		UserApi.setUserInnerLoginListener(new BeaconLoginListener());

		Logger.info(TAG, "Beacon: " + UserAction.getQIMEI());
	}

	@Override
	public void reportEvent(String eventCode, Map params, boolean isRealTime) {
		// The short form reports a successful event with no elapsed time and no value.
		reportEvent(eventCode, true, -1, -1, params, isRealTime);
	}

	/**
	 * @param eventCode 上报的事件ID
	 * @param isSucess  上报事件的结果是否成功
	 * @param elapse    上报事件的消耗时间，没有可以填-1
	 * @param value     事件的具体数值，没有可以填-1
	 * @param params    上报的自定义属性
	 * @param isRealTime 是否开启实时接口上传
	 */
	@Override
	public void reportEvent(String eventCode, boolean isSucess, long elapse, long value, Map params, boolean isRealTime) {
		if (!beaconEnabled) {
			Logger.warn(TAG, "beacon module is closed!");
			return;
		}

		try {
			if (PlatformManager.getInstance().isDebug()) {
				StringBuilder builder = new StringBuilder();
				builder.append("eventName:" + eventCode);
				builder.append(";elapse:" + elapse);

				if (params != null) {
					Iterator it = params.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						// Keys and values are cast to String, so any other type throws
						// ClassCastException; the catch below skips only the debug log, and the
						// event is still sent.
						String key = (String) entry.getKey();
						String value2 = (String) entry.getValue();
						builder.append(";Key = " + key + ", Value = " + value2);
					}
				}
				Logger.info(TAG, builder.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		UserAction.onUserAction(eventCode, isSucess, elapse, value, params, isRealTime);
	}

	@Override
	public String getImei() {
		String imei = "";
		try {
			imei = DeviceInfo.getImei(PlatformManager.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	private class BeaconLoginListener implements UserInnerLoginListener {
		private BeaconLoginListener() {
			// 引用热修复类
			Class<Fix> fixClass = Fix.class;
		}

		@Override
		public void onLogin(UserLoginRet ret) {
			Logger.info(TAG, "Beacon: " + UserAction.getQIMEI());
			// A null login result is ignored, and the open id is set only while beaconEnabled is
			// true.
			if (ret != null) {
				if (beaconEnabled) {
					// 登陆鉴权后设置openid给上报BI接口
					UserAction.setUserID(ret.open_id);
				} else {
					Logger.warn(TAG, "beacon module is closed!");
				}
			}
		}
	}
}
