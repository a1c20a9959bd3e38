package com.tencent.beacon.event;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Stand-in for the Beacon statistics service's UserAction: keeps what it is given (app key, channel, user id, log
// switches) and records each event instead of uploading it. Its QIMEI is derived from the package name and android
// id of the context it was started with ("" before that).
public class UserAction {
	private static Context context;
	private static String appKey;
	private static String channelId;
	private static String userId;
	private static boolean logAble;
	private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	// One recorded event, as onUserAction was given it.
	public static class Event {
		public final String name;
		public final boolean success;
		public final long elapse;
		public final long size;
		public final Map<String, String> params;
		public final boolean realTime;

		Event(String name, boolean success, long elapse, long size, Map<String, String> params, boolean realTime) {
			this.name = name;
			this.success = success;
			this.elapse = elapse;
			this.size = size;
			this.params = params;
			this.realTime = realTime;
		}
	}

	public static String getSDKVersion() {
		return "stand-in";
	}

	public static synchronized void setLogAble(boolean debug, boolean verbose) {
		logAble = debug;
	}

	public static synchronized boolean initUserAction(Context ctx) {
		context = ctx == null ? null : ctx.getApplicationContext();
		return context != null;
	}

	public static synchronized void setAppKey(Context ctx, String key) {
		appKey = key;
	}

	public static synchronized void setChannelID(String channel) {
		channelId = channel;
	}

	public static synchronized void setUserID(String id) {
		userId = id;
	}

	public static synchronized String getQIMEI() {
		if (context == null) {
			return "";
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + androidId).getBytes()).toString().replace("-", "");
	}

	public static boolean onUserAction(String name, boolean success, long elapse, long size, Map<String, String> params, boolean realTime) {
		if (context == null) {
			return false;
		}
		events.add(new Event(name, success, elapse, size, params == null ? null : new HashMap<String, String>(params), realTime));
		return true;
	}

	// Test hooks: what the service was given.
	public static List<Event> getEvents() {
		return events;
	}

	public static synchronized String getUserID() {
		return userId;
	}

	public static synchronized String getAppKey() {
		return appKey;
	}
}
