/*
 * Holds process-wide state in static fields: the loading config, app key, user, location and an
 * image string. The first three are restored lazily from ConfigPreferences on the first get.
 * onCreate keeps the instance, initializes ConfigPreferences before the other helpers, and
 * attaches the push message and notification-click handlers. An incoming push message notifies
 * every registered TSListener once and sets the "umengmsg" flag. A notification click reads the
 * message's custom JSON to choose a page to open. For comment messages it first posts a read
 * receipt when a user is stored.
 */
package com.fenvizo.ddpz;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.ActGuide;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.fenvizo.ddpz.entity.EHead;
import com.fenvizo.ddpz.entity.ELSJL;
import com.fenvizo.ddpz.entity.ELoadingBody;
import com.fenvizo.ddpz.entity.EUser;
import com.google.gson.Gson;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.utils.data.PhoneInfo;
import com.utils.db.ConfigPreferences;
import com.utils.db.DbIntentService;
import com.utils.tools.XCrashHandler;
import com.utils.tools.XToaster;

import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MApplication extends Application {
	private static Context mApplication;
	private static ELoadingBody mLoadingBody;
	private static String APPKEY;

	public static void setLoadingBody(ELoadingBody data) {
		mLoadingBody = data;
	}

	/**
	 * Returns the cached body, or on first use parses the "loading" preference with Gson. It stays
	 * null when that preference is empty, so a later call tries the read again.
	 */
	public static ELoadingBody getLoadingBody() {
		if (mLoadingBody == null) {
			String loading = ConfigPreferences.getString("loading",
					"");
			if (!TextUtils.isEmpty(loading)) {
				mLoadingBody = new Gson()
						.fromJson(loading, ELoadingBody.class);
			}

		}
		return mLoadingBody;
	}

	public static void setAPPKEY(String aPPKEY) {
		APPKEY = aPPKEY;
	}

	/**
	 * An empty stored value is cached as "" rather than null, so the preference is read at most
	 * once until setAPPKEY replaces the value.
	 */
	public static String getAPPKEY() {
		if (APPKEY == null) {
			APPKEY = ConfigPreferences.getString("appkey", "");
		}
		return APPKEY;
	}

	private static EUser USER;

	/**
	 * Also hands the user to EUser.changUser. Passing null clears the cache, so the next getUSER
	 * reads "user_json" again.
	 */
	public static void setUSER(EUser uSER) {
		USER = uSER;
		EUser.changUser(USER);

	}

	public static EUser getUSER() {
		if (USER == null) {
			String userJsonStr = ConfigPreferences.getString(
					"user_json", "");
			if (!TextUtils.isEmpty(userJsonStr)) {
				USER = new Gson().fromJson(userJsonStr, EUser.class);
				// Goes through setUSER so the restored user also reaches EUser.changUser, not just
				// this field.
				setUSER(USER);
			}
		}
		return USER;
	}

	public static Context getInstance() {
		return mApplication;
	}

	private static ELSJL mLocation;

	/**
	 * Never returns null: when nothing was set, it creates an ELSJL with 0.0/0.0 coordinates and a
	 * null name, and keeps it.
	 */
	public static ELSJL getLocation() {
		if (mLocation == null) {
			mLocation = new ELSJL();
		}
		return mLocation;
	}

	public static void setLocation(ELSJL data) {
		mLocation = data;

	}

	private static String mImg64String;

	public static void setImg64String(String data) {
		mImg64String = data;

	}

	public static String getImg64String() {
		return mImg64String;
	}

	// 报错信息没有网络请求提示
	public static final int netWorkError = R.string.wangluocuowu;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns this context from here on.
		mApplication = this;
		/* 初始化包装数据库需要的context */
		ConfigPreferences.init(this);
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(BuildConfig.DEBUG);
		// 通知栏中的通知不合并显示
		mPushAgent.setMergeNotificaiton(false);
		// Both handlers are instance-field initializers, which run during construction, so they
		// are already non-null when onCreate uses them.
		mPushAgent.setNotificationClickHandler(msgClickHandler);
		mPushAgent.setMessageHandler(msgHandler);
		// 友盟统计分析
		MobclickAgent.setDebugMode(BuildConfig.DEBUG);
		MobclickAgent.openActivityDurationTrack(false);
		GetDataManager.init(this);
		XToaster.init(this);
		XCrashHandler.getInstance().init(this);
		// 初始化手机信息
		PhoneInfo.init(this);
		DbIntentService.init(this);

	}

	private UmengMessageHandler msgHandler = new UmengMessageHandler() {
		@Override
		public void handleMessage(Context context, UMessage msg) {
			// Listeners are notified before the default handling runs, and OnINMessage removes
			// them afterwards.
			OnINMessage(true);
			// The flag is persisted because the in-memory listeners are dropped once they have
			// been notified.
			ConfigPreferences.putBoolean("umengmsg", true);
			super.handleMessage(context, msg);
		}
	};
	private UmengNotificationClickHandler msgClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(Context ctx, UMessage msg) {
			if (msg != null) {
				try {
					// A payload that is not JSON throws JSONException, which is caught below, and
					// no page opens. optString returns "" for a missing key, so an absent or
					// unknown page matches neither branch.
					JSONObject msgObj = new JSONObject(msg.custom);
					String msgPage = msgObj.optString("page");
					String param = msgObj.optString("param");
					if ("message_comment".equals(msgPage)) {
						// 将该条消息标记已读
						alreadyReadRequest(msg.msg_id);
						Bundle bundle = new Bundle();
						bundle.putString("param", param);
						// 未登录与已登录跳转到不同页面
						if (getUSER() == null) {
							ActGuide.goBundleNewTask(mApplication, bundle,
									ActGuide.FRAG_DLFROMMSCCOMMENT);
						} else {
							ActGuide.goBundleNewTask(mApplication, bundle,
									ActGuide.FRAG_JCPJ);
						}
					} else if ("coupon".equals(msgPage)) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("hasqd", false);
						ActGuide.goBundleNewTask(mApplication, bundle,
								ActGuide.FRAG_YHQ);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	// 将该条消息标记已读的请求
	private void alreadyReadRequest(String msgid) {
		// No request is sent without a stored user. Both callbacks are empty, so the outcome,
		// including errors, is ignored. If a put throws, the body is still posted with whatever
		// keys were added.
		EUser user = getUSER();
		if (user == null) {
			return;
		}
		String url = "v1/user_message_read";
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", user.getKid());
			jsonP.put("msg_id", msgid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post(url, jsonP, EHead.class,
				new IVolleyResponse<EHead>() {

					@Override
					public void onResponse(EHead response) {

					}

					@Override
					public void onErrorListener(VolleyError error) {

					}
				});
	}

	/**
	 * Callback for incoming push messages. A listener receives at most one call per registration.
	 */
	public interface TSListener {
		public void onTSListener(boolean enable);
	}

	/** 存放消息监听的Map对象 */
	private static WeakHashMap<TSListener, String> messageListeners;

	/**
	 * Each listener is called with the flag and then removed through the iterator, which avoids a
	 * ConcurrentModificationException. A listener that wants the next message must register again.
	 */
	private void OnINMessage(boolean enable) {
		if (messageListeners != null) {
			Iterator<TSListener> iterator = messageListeners.keySet()
					.iterator();
			while (iterator.hasNext()) {
				TSListener next = iterator.next();
				next.onTSListener(enable);
				iterator.remove();
			}
		}
	}

	/**
	 * 添加用于监听消息的监听接口
	 * 
	 * @param listener
	 */
	public static void addOnTSListener(TSListener listener) {
		// The map is created on first registration. Keys are weakly held, so a listener that
		// nothing else references can disappear before it is notified. containsKey skips
		// duplicates, and "" is only a placeholder value.
		if (messageListeners == null) {
			messageListeners = new WeakHashMap<TSListener, String>();
		}
		if (!messageListeners.containsKey(listener)) {
			messageListeners.put(listener, "");
		}
	}

}
