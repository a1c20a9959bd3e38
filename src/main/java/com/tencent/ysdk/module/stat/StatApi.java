/*
 * Singleton facade that looks up the module registered as "stat" and forwards statistics calls to
 * it when that module implements StatInterface. Without such a module, reports are silently
 * dropped and getIMEI returns an empty string, while getQImei reads the device directly.
 */
package com.tencent.ysdk.module.stat;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

import java.util.Map;

/**
 * 提供统计模块真实实现的寄主
 */
public class StatApi {
	// 统计模块的的真实实现
	private StatInterface statInterfaceImp;

	/**
	 * Volatile, so the double-checked locking in getInstance never gives another thread a
	 * reference before construction and the module lookup have finished.
	 */
	private static volatile StatApi instance;

	private StatApi() {
		// 引用热修复类
		Class<Fix> fixClass = Fix.class;
	}

	public static StatApi getInstance() {
		if (instance == null) {
			synchronized (StatApi.class) {
				if (instance == null) {
					StatApi tempinstance = new StatApi();
					ModuleManager mManager = ModuleManager.getInstance();
					if (mManager != null) {
						BaseModule baseModule = mManager.getModule("stat");
						if (baseModule != null && baseModule instanceof StatInterface) {
							tempinstance.statInterfaceImp = (StatInterface) baseModule;
							Logger.info("YSDK_DOCTOR", "StatApi");
						}
					}
					// The instance is published even when no module was found, and the lookup is
					// never repeated, so the forwarding target is fixed by the first call.
					instance = tempinstance;
				}
			}
		}
		return instance;
	}

	public static String getQImei() {
		String qimei = "";
		try {
			qimei = DeviceInfo.getQIMEI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qimei;
	}

	public String getIMEI() {
		String imei = "";
		if (statInterfaceImp == null) {
			return imei;
		}
		imei = statInterfaceImp.getImei();
		// Any result that StringUtil.isEmpty reports as empty is replaced by an empty string
		// before returning.
		if (StringUtil.isEmpty(imei)) {
			imei = "";
		}
		return imei;
	}


	public void reportEvent(String eventCode, Map params, boolean isRealTime) {

		if (statInterfaceImp == null)
			return;

		statInterfaceImp.reportEvent(eventCode, params, isRealTime);
	}

	/**
	 * @param eventCode 上报的事件ID
	 * @param isSucess  上报事件的结果是否成功
	 * @param elapse    上报事件的消耗时间，没有可以填-1
	 * @param value     事件的具体数值，没有可以填-1
	 * @param params    上报的自定义属性
	 * @param isRealTime 是否开启实时接口上传
	 */
	public void reportEvent(String eventCode, boolean isSucess, long elapse, long value, Map params, boolean isRealTime) {

		if (statInterfaceImp == null)
			return;

		statInterfaceImp.reportEvent(eventCode, isSucess, elapse, value, params, isRealTime);
	}
}
