/*
 * Builds SDK modules by reflection from a fixed key-to-class-name table and caches them by key.
 * Loading a key first checks whether the module is enabled, then instantiates the class, calls
 * init and registers the result. getModule loads on demand, preloadModules loads a fixed set up
 * front, and startModules, in debug mode only, wraps a start call on every loaded module between
 * the verification begin and end calls.
 */
package com.tencent.ysdk.module;

import android.app.Activity;

import com.tencent.ysdk.framework.PlatformManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.verification.VerificationHelper;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {

	private static volatile ModuleManager instance;
	private final HashMap<String, BaseModule> modules;
	/**
	 * Filled once in the static block; a key absent from this table has no class to load.
	 */
	private static final HashMap<String, String> moduleClasses;

	static {
		moduleClasses = new HashMap<String, String>();
		moduleClasses.put("user_qq", "com.tencent.ysdk.module.user.impl.qq.QQUserModule");
		moduleClasses.put("user_wx", "com.tencent.ysdk.module.user.impl.wx.WXUserModule");
		moduleClasses.put("user_guest", "com.tencent.ysdk.module.user.impl.guest.GuestUserModule");
		moduleClasses.put("user", "com.tencent.ysdk.module.user.impl.UserModule");
		moduleClasses.put("stat", "com.tencent.ysdk.module.stat.impl.StatModule");
		moduleClasses.put("report", "com.tencent.ysdk.module.report.impl.HaboReportModule");
		moduleClasses.put("bugly", "com.tencent.ysdk.module.bugly.impl.BuglyModule");
		moduleClasses.put("pay", "com.tencent.ysdk.module.pay.impl.PayModule");
		moduleClasses.put("realName", "com.tencent.ysdk.module.realName.impl.RealNameModule");
		moduleClasses.put("icon", "com.tencent.ysdk.module.icon.impl.IconModule");
		moduleClasses.put("immersiveIcon", "com.tencent.ysdk.module.immersiveicon.impl.ImmersiveIconModule");
		moduleClasses.put("msgBox", "com.tencent.ysdk.module.msgbox.impl.MsgBoxModule");
		moduleClasses.put("share", "com.tencent.ysdk.module.share.impl.ShareModule");
	}

	private ModuleManager() {
		modules = new HashMap<String, BaseModule>();
		Fix.class.getClass();
	}

	public static ModuleManager getInstance() {
		if (instance == null) {
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
			}
		}
		return instance;
	}

	/**
	 * An explicit key wins over module.key, and a null key falls back to module.key. If both are
	 * null the module is dropped. Registering an existing key replaces the earlier module.
	 */
	private void registerModule(String key, BaseModule module) {
		if ((null != module) && ((null != module.key) || (null != key))) {
			if (null == key) {
				key = module.key;
			}
			modules.put(key, module);
		}
	}

	/**
	 * Reaching the error log means the module was disabled, was not a BaseModule, or hit one of
	 * the three caught reflective exceptions. Any other exception from construction or init
	 * propagates to the caller.
	 */
	private void loadModule(String key, String className) {
		try {
			Logger.info("ModuleManager", "loadModuleByClassName:" + key);
			if (checkModuleEnabled(key)) {
				Class<?> moduleClass = Class.forName(className);
				Object object = moduleClass.newInstance();
				if (object instanceof BaseModule) {
					BaseModule module = (BaseModule) object;
					module.init();
					registerModule(key, module);
					return;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Logger.error("ModuleManager", className + "load failed.");
	}

	private void loadModuleByKey(String key) {
		String className = moduleClasses.get(key);
		loadModule(key, className);
	}

	/**
	 * Only user_qq, user_wx and pay are gated, each on a non-empty app id from PlatformManager. An
	 * empty id triggers the matching VerificationHelper call and returns false, so loadModule logs
	 * a failure; every other key is enabled.
	 */
	private boolean checkModuleEnabled(String key) {
		boolean enabled = false;
		if (key.equals("user_qq")) {
			if (StringUtil.isEmpty(PlatformManager.getInstance().getQqAppId())) {
				VerificationHelper.verifyQq();
			} else {
				enabled = true;
			}
		} else if (key.equals("user_wx")) {
			if (StringUtil.isEmpty(PlatformManager.getInstance().getWxAppId())) {
				VerificationHelper.verifyWx();
			} else {
				enabled = true;
			}
		} else if (key.equals("pay")) {
			if (StringUtil.isEmpty(PlatformManager.getInstance().getPayAppId())) {
				VerificationHelper.verifyPay();
			} else {
				enabled = true;
			}
		} else {
			enabled = true;
		}
		return enabled;
	}

	/**
	 * Modules that failed or were disabled are retried on every call, and getModule then returns
	 * null. It and preloadModules hold the manager's lock, so a module is loaded once.
	 */
	public synchronized BaseModule getModule(String key) {
		BaseModule module = modules.get(key);
		if (null == module) {
			loadModuleByKey(key);
			module = modules.get(key);
		}
		return module;
	}

	/**
	 * loadModuleByKey does not consult the cache, so each call builds fresh instances of these
	 * eight modules and replaces any earlier ones. user_guest loads before user. Keys not listed
	 * here, such as share or bugly, load only on their first getModule call.
	 */
	public synchronized void preloadModules(Activity activity) {
		loadModuleByKey("stat");
		loadModuleByKey("msgBox");
		loadModuleByKey("user_qq");
		loadModuleByKey("user_wx");
		loadModuleByKey("user_guest");
		loadModuleByKey("user");
		loadModuleByKey("pay");
		loadModuleByKey("immersiveIcon");
	}

	/**
	 * Only modules loaded so far are started, in HashMap order rather than load order. An
	 * exception from one start call skips the remaining modules and endVerify, and is only
	 * printed.
	 */
	public void startModules() {
		if (PlatformManager.getInstance().isDebugMode()) {
			try {
				VerificationHelper.beginVerify();
				EnvironmentChecker.checkEnvironment();
				for (Map.Entry<String, BaseModule> entry : modules.entrySet()) {
					entry.getValue().start();
				}
				VerificationHelper.endVerify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.info("YSDK is using release domain");
		}
	}
}
