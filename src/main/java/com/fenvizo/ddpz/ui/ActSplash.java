/*
 * Splash screen that makes sure an app key exists before moving on to the home screen. If a key is
 * already held, it waits two seconds and leaves. Otherwise it posts device details to the app-key
 * endpoint, keeps the returned key in memory and in preferences, then leaves after whatever
 * remains of two seconds, but never less than one. Failed requests are retried until ten seconds
 * have passed since the first attempt; after that, an error toast is shown and the screen leaves
 * at once.
 */
package com.fenvizo.ddpz.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.entity.EAppKeyBody;
import com.fenvizo.ddpz.pztools.PreferenceKey;
import com.fenvizo.ddpz.pztools.Urls;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.brivirix.volley.VolleyError;
import com.umeng.message.PushAgent;
import com.utils.data.APKInfo;
import com.utils.data.PhoneInfo;
import com.utils.db.ConfigPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSplash extends FragmentActivity {

	/**
	 * Time the key request was first sent; both the minimum-wait and the retry-window math measure
	 * from it.
	 */
	private long mStart;
	/** 已有appkey时结束页面的毫秒值 */
	private static final long DELAY_MILLIS_MIN = 2000;
	/** 结束请求网络页面的毫秒值 */
	private static final long DELAY_MILLIS_MAX = 10000;

	@Override
	protected void onResume() {
		super.onResume();
		String appKey = MApplication.getAPPKEY();
		if(!TextUtils.isEmpty(appKey)){
			onPostAct(DELAY_MILLIS_MIN );
		}else{
			// Set only here and not on retries, so the ten-second window covers all attempts.
			mStart = System.currentTimeMillis();
			reqeustKeyData();
		}
	}


	/** 请求后台的key */
	private void reqeustKeyData() {

		DisplayMetrics dm = PhoneInfo.getDefaultDisplayMetrics();
		// 1.首先先获取当前手机的宽高
		String width = String.valueOf(dm.widthPixels);
		String height = String.valueOf(dm.heightPixels);

		// 2.组装所需要的数据
		JSONObject jsonP = new JSONObject();

		try {
			jsonP.put("uuid", PhoneInfo.getUUID());
			jsonP.put("plat", "1");
			jsonP.put("ua", PhoneInfo.getModel());
			jsonP.put("brand", PhoneInfo.getBrand());
			jsonP.put("imei", PhoneInfo.getImei());
			// Screen size as width X height in pixels, for example 1080X1920.
			jsonP.put("fbl", width + "X" + height);
			jsonP.put("ver", PhoneInfo.getOSVersion());
			jsonP.put("cver", APKInfo.getVersionCode());
			jsonP.put("channel", APKInfo.getMetaData("UMENG_CHANNEL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 3.发起请求
		String url = Urls.POST.AppKey;
		GetDataManager.post(url, jsonP, EAppKeyBody.class, new IVolleyResponse<EAppKeyBody>() {

			@Override
			public void onResponse(EAppKeyBody response) {
				// 回调结束之后转移页面
				if (response != null) {
					MApplication.setAPPKEY(response.getKey());
					ConfigPreferences.putString(PreferenceKey.APPKEY, response.getKey());

					long end = System.currentTimeMillis();
					long cost = end - mStart;

					// 剩余的等待时间，至少1秒
					cost = DELAY_MILLIS_MIN - cost;
					if (cost <= 1000) {
						cost = 1000;
					}

					onPostAct(cost);
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				// 未超过最长时间则重试
				long cost = (System.currentTimeMillis() - mStart);
				long cost_sub = DELAY_MILLIS_MAX -cost;
				// For example, a failure 4000 ms in leaves 6000 ms, so it retries; at 10000 ms or
				// more it gives up.
				if (cost_sub > 0) {
					reqeustKeyData();
				} else {
					GetDataManager.showToast(error);
					onPostAct(0);
				}
			}

		});
	}
	
	/** 转去首页 */
	private void onPostAct(long cost){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// onResume可能再转一次，本页已结束时不再转
				if (isFinishing()) {
					return;
				}
				// 友盟App内消息推送 , 在startActivity之前调用一次.
				PushAgent.getInstance(ActSplash.this).enable();
				PushAgent.getInstance(ActSplash.this).getRegistrationId();
				Intent intent = new Intent(ActSplash.this, ActZhuye.class);
				startActivity(intent);
				finish();
			}
		}, cost);
	}
	
	
}
