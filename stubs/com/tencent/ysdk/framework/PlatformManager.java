package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Stand-in for the vendor SDK's PlatformManager: keeps the current activity and answers platform questions
// from the device's package manager. Intents, results and the other lifecycle calls are accepted.
// The first onCreate of an application loads the SDK's native library (the file named by the system property
// ysdk.native.lib, else libysdkcrypto from the app's libraries) and its modules. App ids and the debug switch
// come from ysdkconf.ini: QQ_APP_ID, WX_APP_ID, OFFER_ID (payment) and YSDK_DEBUG.
public class PlatformManager {
	private static final PlatformManager instance = new PlatformManager();
	private Activity currentActivity;
	private Context context;
	private static boolean nativeLoaded;

	private PlatformManager() {
	}

	public static PlatformManager getInstance() {
		return instance;
	}

	// The stand-in is not bound to a distribution channel.
	public String getChannelId() {
		return "";
	}

	public String getVersion() {
		return "stand-in";
	}

	public String getSdkVersion() {
		return getVersion();
	}

	public String getSdkTag() {
		return isDebugMode() ? "debug" : "release";
	}

	public synchronized Context getContext() {
		return context;
	}

	public String getQqAppId() {
		return Config.readConfig("QQ_APP_ID", "");
	}

	public String getWxAppId() {
		return Config.readConfig("WX_APP_ID", "");
	}

	public String getPayAppId() {
		return Config.readConfig("OFFER_ID", "");
	}

	// The app id of the platform the user is signed in with; QQ's when nobody is.
	public String getAppId() {
		UserLoginRet session = SessionManager.getInstance().getSession();
		return session != null && session.platform == 2 ? getWxAppId() : getQqAppId();
	}

	public boolean isDebugMode() {
		return Config.isSwitchEnabled("YSDK_DEBUG", false);
	}

	public boolean isDebug() {
		return isDebugMode();
	}

	public String getVersionName() {
		PackageInfo info = ownPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public int getVersionCode() {
		PackageInfo info = ownPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	private synchronized PackageInfo ownPackageInfo() {
		try {
			return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// Installed version name of the platform's app, "" when it is not installed.
	public String getPlatformAppVersion(ePlatform platform) {
		PackageInfo info = packageInfoOf(platform);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public boolean isPlatformInstalled(ePlatform platform) {
		return packageInfoOf(platform) != null;
	}

	private synchronized PackageInfo packageInfoOf(ePlatform platform) {
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(platform == ePlatform.QQ ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void handleIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public synchronized Activity getCurrentActivity() {
		return currentActivity;
	}

	public void onCreate(Activity activity) {
		boolean firstStart;
		synchronized (this) {
			currentActivity = activity;
			firstStart = context != activity.getApplicationContext();
			context = activity.getApplicationContext();
		}
		if (firstStart) {
			loadNativeLibrary();
			ModuleManager.getInstance().preloadModules(activity);
			ModuleManager.getInstance().startModules();
		}
	}

	// A JVM lets one class loader load a library file, and a test host may run the SDK in several, so a
	// file named by the property is loaded through a private copy.
	private static synchronized void loadNativeLibrary() {
		if (nativeLoaded) {
			return;
		}
		String path = System.getProperty("ysdk.native.lib");
		try {
			if (path != null) {
				File copy = File.createTempFile("ysdkcrypto", ".so");
				copy.deleteOnExit();
				Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				System.load(copy.getAbsolutePath());
			} else {
				System.loadLibrary("ysdkcrypto");
			}
			nativeLoaded = true;
		} catch (IOException | UnsatisfiedLinkError e) {
			Logger.error("YSDK", "native library not loaded: " + e);
		}
	}

	public synchronized void onResume(Activity activity) {
		currentActivity = activity;
	}

	public synchronized void onDestroy(Activity activity) {
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public void onPause(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}
}
