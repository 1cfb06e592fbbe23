// Stand-in for the Umeng push SDK's PushAgent: keeps the message and click handlers (a test delivers
// a UMessage through them as the push service would) and gives a registration id, made once per
// install by enable() and kept in SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

	private static PushAgent sInstance;

	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	/** One agent per application. */
	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.context != app) {
			sInstance = new PushAgent(app);
		}
		return sInstance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public void enable() {
		if (getRegistrationId().length() == 0) {
			// The id is made here at once and on the device; the SDK gets it from the push service
			// in the background, so it may still be empty right after enable().
			prefs().edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
		}
	}

	/** Empty until enable() has run once on this install. */
	public String getRegistrationId() {
		return prefs().getString("registration_id", "");
	}

	public void setDebugMode(boolean debug) {
	}

	/** The app turns merging off, and the stand-in never merges. */
	public void setMergeNotificaiton(boolean merge) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}
}
