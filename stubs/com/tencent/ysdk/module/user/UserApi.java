package com.tencent.ysdk.module.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.PlatformManager;
import com.tencent.ysdk.framework.SessionManager;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

// Stand-in for the vendor SDK's UserApi: login signs in a local account of the chosen platform (one open id
// per platform, fresh tokens per sign-in), keeps its record in SessionManager and tells the UserListener on
// the main thread.
public class UserApi {
	private static final UserApi instance = new UserApi();
	private static boolean failNext = false;
	private static int failFlag;
	private static String failMsg;
	private final Map<ePlatform, String> openIds = new EnumMap<>(ePlatform.class);
	private volatile UserListener userListener;
	private static volatile UserInnerLoginListener innerLoginListener;

	private UserApi() {
	}

	public static UserApi getInstance() {
		return instance;
	}

	// Test hook: the next login fails with this flag (e.g. 1001, 2002) and message.
	public static synchronized void failNextLogin(int flag, String msg) {
		failNext = true;
		failFlag = flag;
		failMsg = msg;
	}

	// The SDK's own listener (the statistics module), told of each successful sign-in before the app is.
	public static void setUserInnerLoginListener(UserInnerLoginListener listener) {
		innerLoginListener = listener;
	}

	public void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.platform = codeOf(platform);
		boolean fail;
		synchronized (UserApi.class) {
			fail = failNext;
			failNext = false;
			if (fail) {
				ret.ret = 1;
				ret.flag = failFlag;
				ret.msg = failMsg;
			}
		}
		if (fail) {
			SessionManager.getInstance().clear();
		} else {
			signIn(platform, ret);
			UserInnerLoginListener inner = innerLoginListener;
			if (inner != null) {
				inner.onLogin(ret);
			}
		}
		notifyLogin(ret);
	}

	private void signIn(ePlatform platform, UserLoginRet ret) {
		synchronized (openIds) {
			if (!openIds.containsKey(platform)) {
				openIds.put(platform, newId());
			}
			ret.open_id = openIds.get(platform);
		}
		ret.ret = 0;
		ret.flag = 0;
		ret.accessToken = newId();
		ret.payToken = newId();
		ret.pf = "android-" + platform.name().toLowerCase(Locale.ROOT);
		ret.pf_key = UUID.nameUUIDFromBytes((ret.pf + ret.open_id + ret.accessToken).getBytes()).toString().replace("-", "");
		UserLoginRet session = new UserLoginRet();
		ret.copyTo(session);
		SessionManager.getInstance().setSession(session);
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
	}

	private static int codeOf(ePlatform platform) {
		return platform == ePlatform.QQ ? 1 : 2;
	}

	private void notifyLogin(final UserLoginRet ret) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UserListener listener = userListener;
				if (listener != null) {
					listener.OnLoginNotify(ret);
				}
			}
		});
	}

	// Fills ret from the signed-in account; without one it reads ret 1, flag 3100 (not signed in).
	public int getLoginRecord(UserLoginRet ret) {
		UserLoginRet session = SessionManager.getInstance().getSession();
		if (session == null) {
			session = new UserLoginRet();
			session.ret = 1;
			session.flag = 3100;
			session.msg = "not signed in";
		}
		session.copyTo(ret);
		return ret.flag;
	}

	public UserLoginRet getLoginRecord() {
		UserLoginRet ret = new UserLoginRet();
		getLoginRecord(ret);
		return ret;
	}

	public String getRegisterChannelId() {
		return PlatformManager.getInstance().getChannelId();
	}

	public void logout() {
		SessionManager.getInstance().clear();
	}

	// false when nobody is signed in. Otherwise, with switchToLaunchUser, the account signs in afresh and the
	// listener is told; without it the current sign-in stays as it is.
	public boolean switchUser(boolean switchToLaunchUser) {
		UserLoginRet session = SessionManager.getInstance().getSession();
		if (session == null) {
			return false;
		}
		if (switchToLaunchUser) {
			login(session.platform == 1 ? ePlatform.QQ : ePlatform.WX);
		}
		return true;
	}

	// Tells the listener (or, without one, the UserListener) the signed-in account of that platform.
	public void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
		final UserRelationRet ret = new UserRelationRet();
		ret.platform = codeOf(platform);
		UserLoginRet session = SessionManager.getInstance().getSession();
		if (session != null && session.platform == ret.platform) {
			PersonInfo person = new PersonInfo();
			person.openId = session.open_id;
			ret.persons.add(person);
		} else {
			ret.flag = 3100;
			ret.msg = "not signed in";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UserListener fallback = userListener;
				if (listener != null) {
					listener.OnRelationNotify(ret);
				} else if (fallback != null) {
					fallback.OnRelationNotify(ret);
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
