package com.tencent.ysdk.framework;

import com.tencent.ysdk.module.user.UserLoginRet;

// Stand-in for the vendor SDK's SessionManager: holds the signed-in account's record until it is cleared.
public class SessionManager {
	private static final SessionManager instance = new SessionManager();
	private UserLoginRet session;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return instance;
	}

	public synchronized UserLoginRet getSession() {
		return session;
	}

	public synchronized void setSession(UserLoginRet record) {
		session = record;
	}

	public synchronized void clear() {
		session = null;
	}
}
