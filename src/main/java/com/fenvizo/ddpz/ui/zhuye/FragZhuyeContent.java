/*
 * Runs the home screen: it gets a place, loads price, meal-time, ad and version data, and collects
 * the search choices before starting a search. A place comes from the saved state, from a location
 * update or from the place picker. It lands in mLocation, then goes to the title, the price
 * request and MApplication. The diner count lives in mRenShu. FragXZRSDialog sets it to 1 through
 * 9 through RenShuResult, and the private-table button sets it to "10". The search click reads the
 * count together with the price and time pickers, and goes on only when a place, meal times and
 * prices are all present.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.base.ActBase;
import com.base.ActGuide;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IActivityResultListener;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ELSJL;
import com.fenvizo.ddpz.entity.ELoadingBody;
import com.fenvizo.ddpz.entity.EPriceBody;
import com.fenvizo.ddpz.entity.EUser;
import com.fenvizo.ddpz.entity.EVersionBody;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.google.gson.Gson;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.APKInfo;
import com.utils.data.PhoneInfo;
import com.utils.db.ConfigPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragZhuyeContent extends FragBase implements MApplication.TSListener, IActivityResultListener,
		FragXZRSDialog.ResultListener, AMapLocationListener {
	/** 吃多少人 */
	private static final String DEFAULT_RENSHU = "1";

	/**
	 * Pickers for diner count, meal time and meal price. jcrs is hidden, so the count comes from
	 * the share and private-table buttons instead.
	 */
	private ViewZYXuanze jcrs, jcsj, jcjg;
	private TextView pinzhuotv, baozhuo;
	private View pinzhuo;
	/**
	 * Name of the current place, sent to analytics on search. It stays empty until a place is
	 * known.
	 */
	private String poiname = "";
	private IMenuListener mMenuListener;
	private ViewTitle mTitleView;
	/**
	 * Current place, saved and restored under "lsjl". A location update fills it, and the place
	 * picker's result replaces it.
	 */
	private ELSJL mLocation;
	/** 最上方ViewPager */
	private HeaderAutoFlowLayout headerLayout;

	// ******************************************定位*****************************************//

	private LocationManagerProxy mProxy;

	// ******************************************定位*****************************************//

	private ImageView tishi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores mLocation before the view is built, so initContainerView can skip a new
		// location request when a place was saved.
		initDataFromBundle(savedInstanceState);
		// Opens the waiting indicator, which the request callbacks close with dismissDialog.
		showDialog();
		requestVersionData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mLocation != null) {
			outState.putParcelable("lsjl", mLocation);
		}
		super.onSaveInstanceState(outState);
		// Once state is saved, a late version reply no longer shows the update prompt. Nothing
		// sets this flag back to true.
		mCanShowDia = false;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity act = getActivity();
		View vContainer = inflater.inflate(R.layout.frag_zhuye_content, container, false);
		headerLayout = (HeaderAutoFlowLayout) vContainer.findViewById(R.id.frag_zy_headerlayout);
		jcjg = (ViewZYXuanze) vContainer.findViewById(R.id.frag_zy_jcjg);
		jcjg.setTvIconText(R.drawable.jcjg, R.string.jiucanjiage);
		jcsj = (ViewZYXuanze) vContainer.findViewById(R.id.frag_zy_jcsj);
		jcsj.setTvIconText(R.drawable.clock, R.string.jiucanshijian);
		jcrs = (ViewZYXuanze) vContainer.findViewById(R.id.frag_zy_renshu);
		jcrs.setTvIconText(R.drawable.jcrs, R.string.jiucanrenshu);
		jcrs.setLayoutVisible(View.GONE);
		pinzhuotv = (TextView) vContainer.findViewById(R.id.frag_zy_pinzhuotv);
		pinzhuo = vContainer.findViewById(R.id.frag_zy_pinzhuo);
		// Share-table starts selected, with its label showing the default count of 1.
		pinzhuotv.setText(act.getString(R.string._s_ren, DEFAULT_RENSHU));
		pinzhuo.setOnClickListener(pinzhuoOnClickListener);
		baozhuo = (TextView) vContainer.findViewById(R.id.frag_zy_baozhuo);
		baozhuo.setText(act.getString(R.string.baozhuo));
		baozhuo.setOnClickListener(baozhuoOnClickListener);
		pinzhuo.setSelected(true);
		// 初始化数据
		jcjg.initSelectedView();
		jcsj.initSelectedView();
		vContainer.findViewById(R.id.frag_zhuye_ljss).setOnClickListener(ljssOnClickListener);
		// With no restored place, a location request starts. Otherwise the saved place is shown
		// and prices are requested right away.
		if (mLocation == null) {
			initLocationProxy();
		} else {
			initDDLocation(mLocation);
		}
		return vContainer;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计基于普通页面的统计分析
		MobclickAgent.onEvent(getActivity(), "pv_homepage");
		// 接收界面返回的数据
		MApplication.addOnTSListener(this);
		// Runs on every resume, so meal times and ads are refreshed each time the screen returns.
		requestLoadingData();
		headerLayout.onResume();
		// A stored "umengmsg" flag shows the reminder icon. The menu click removes the flag and
		// hides the icon.
		if (ConfigPreferences.getBoolean("umengmsg", false)) {
			tishi.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		headerLayout.onPause();
	}

	@Override
	public void onDestroy() {
		// A fix that never came (an error, or leaving first) leaves the location request open.
		stopLocation();
		super.onDestroy();
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		mTitleView = titleView;
		tishi = (ImageView) titleView.findViewById(R.id.zuobian_img_tixing);
		titleView.setBgColor(getResources().getColor(R.color.main_chengse));
		titleView.setZuobianImgResId(R.drawable.menu);
		titleView.setFenggexianVisibility(View.GONE);
		titleView.setZhongjianDrawables(R.drawable.jcdd_dingwei, 0, R.drawable.jcdd_sanjiao, 0);
		titleView.setZhongJianTextColor(getResources().getColor(R.color.white));
		titleView.setZuobianOnclickListener(menuOnClickListener);
		titleView.setZhongjianOnclickListener(jcddOnClickListener);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Ignores updates that arrive after detaching or that carry a nonzero error code. In those
		// cases the request stays open for a later update.
		if (getActivity() == null || location == null || location.getAMapException().getErrorCode() != 0) {
			return;
		}
		if (mLocation == null) {
			mLocation = new ELSJL();
		}
		// Shares the city name with the place-list screen through a static field.
		FragQHDDListSSLS.CITYNAME = location.getCity();
		mLocation.setName(location.getPoiName());
		mLocation.setGeolat(location.getLatitude());
		mLocation.setGeolng(location.getLongitude());
		initDDLocation(mLocation);
		// Stops after the first good update, so each request takes the position once.
		stopLocation();
	}

	private void initDDLocation(ELSJL location) {
		// Sets the title first, then requests prices for the new coordinates, then publishes the
		// place app-wide.
		poiname = location.getName();
		mTitleView.setZhongJianText(poiname);
		requestPriceData();
		MApplication.setLocation(mLocation);
	}

	/** 是否可以弹出版本更新对话框 */
	private boolean mCanShowDia = true;

	private void stopLocation() {
		if (mProxy != null) {
			mProxy.removeUpdates(this);
			mProxy.destroy();
		}
		// The proxy is nulled every time, so a second call, such as onDestroy after a good update,
		// does nothing.
		mProxy = null;
	}

	private View.OnClickListener menuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ConfigPreferences.remove("umengmsg");
			MobclickAgent.onEvent(getActivity(), "pv_mypage");
			tishi.setVisibility(View.GONE);
			if (mMenuListener != null) {
				mMenuListener.onClickView(v);
			}
		}
	};

	private View.OnClickListener jcddOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getActivity() == null) {
				return;
			}
			// Opens the place picker for a result. It registers this fragment so that
			// onActivityResultListener receives the chosen place.
			ActGuide.goForResult(getActivity(), IntentConstant.RequestCode.QHDD, ActGuide.FRAG_QHDD);
			getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			((ActBase) getActivity()).addOnActivityResultListener(FragZhuyeContent.this);
		}
	};

	/** 立即搜索 */
	private View.OnClickListener ljssOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 向统计传递搜包桌或者拼桌信息

			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("address", poiname);
			map_value.put("price", jcjg.getMealPrice());
			map_value.put("time", jcsj.getMealTime());
			// "10" is the value the private-table button stores, so it marks a private-table (BZ)
			// search. Any other count means a shared table (PZ).
			if (mRenShu.equals(String.valueOf(10))) {
				map_value.put("mode", "BZ");
			} else {
				map_value.put("mode", "PZ");
			}
			map_value.put("number", mRenShu);

			// The event is logged before the checks below, so it fires even when the search then
			// stops early.
			MobclickAgent.onEventValue(getActivity(), "click_homepage_search", map_value, 0);

			FragmentActivity act = FragZhuyeContent.this.getActivity();
			// The search needs a place, the loading body holding meal times, and a price body. If
			// any of them is missing, the click does nothing beyond analytics.
			if (act == null || mLocation == null) {
				return;
			}
			ELoadingBody loadingBody = jcsj.getLoadingBody();
			if (loadingBody == null) {
				return;
			}
			EPriceBody mEPriceBody = jcjg.getPriceBody();
			if (mEPriceBody == null) {
				return;
			}

			Intent intent = new Intent(act, ActGuide.class);
			intent.putExtra("lat", mLocation.getGeolat());
			intent.putExtra("lng", mLocation.getGeolng());
			intent.putExtra("meal_desc", jcjg.getMealDesc());
			intent.putExtra("meal_type", jcjg.getMealType());
			intent.putExtra("meal_price", jcjg.getMealPrice());
			intent.putExtra("meal_time", jcsj.getMealTime());
			intent.putExtra("pricearray", mEPriceBody);
			// Meal times come as one comma-separated string. For example, "11:30,12:00" becomes a
			// two-element array.
			intent.putExtra("timearray", loadingBody.getMealTime().split(","));
			intent.putExtra("people", mRenShu);
			ActGuide.goByIntent(act, intent, ActGuide.FRAG_CTLB);
		}
	};

	@Override
	public void onActivityResultListener(int requestCode, int resultCode, Intent data) {
		if (resultCode == ActBase.RESULT_OK && data != null) {
			// Replaces the current place with the one chosen in the picker, then refreshes the
			// title, the app-wide place and the prices.
			mLocation = (ELSJL) data.getParcelableExtra("searchdata");
			mTitleView.setZhongJianText(mLocation.getName());
			MApplication.setLocation(mLocation);
			requestPriceData();
		}
	}

	private FragXZRSDialog mFragDialog;

	/** 拼桌 */
	private View.OnClickListener pinzhuoOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Created once and reused, so later taps show the same dialog, with this fragment as
			// its listener.
			if (mFragDialog == null) {
				mFragDialog = new FragXZRSDialog();
				mFragDialog.setResultListener(FragZhuyeContent.this);
			}
			mFragDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		}
	};

	/** 包桌 */
	private View.OnClickListener baozhuoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setSelected(true);
			pinzhuo.setSelected(false);
			// Private table stores the count 10, which the search click reads as a BZ search.
			mRenShu = "10";
		}
	};

	private String mRenShu = DEFAULT_RENSHU;

	@Override
	public void RenShuResult(String NumberStr) {
		// A chosen count switches the selection back to share-table and shows the count on its
		// label, for example "3" from the dialog.
		pinzhuo.setSelected(true);
		baozhuo.setSelected(false);
		mRenShu = NumberStr;
		pinzhuotv.setText(getActivity().getString(R.string._s_ren, NumberStr));
	}

	/** 填入依赖数据 */
	private void initDataFromBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mLocation = (ELSJL) savedInstanceState.getParcelable("lsjl");
		}
	}

	private void initLocationProxy() {
		mProxy = LocationManagerProxy.getInstance(getActivity());
		// Asks for location updates from the "lbs" provider with GPS turned off. onLocationChanged
		// ends the request after the first good update.
		mProxy.requestLocationData("lbs", -1L, 15.0F, this);
		mProxy.setGpsEnable(false);
	}

	/** 菜单点击监听 */
	public void setMenuContentListener(IMenuListener listener) {
		mMenuListener = listener;
	}

	/** 价格 , 在定位和确定地址之后调用！ */
	private void requestPriceData() {
		// Reads mLocation's coordinates, so it is only called after a place has been set.
		showDialog();
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("lat", mLocation.getGeolat());
			jsonP.put("lng", mLocation.getGeolng());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A price body goes to the price picker. On error only the waiting indicator closes, and
		// the picker keeps whatever data it had.
		GetDataManager.post("v1/merchant_price", jsonP, EPriceBody.class, new IVolleyResponse<EPriceBody>() {
			@Override
			public void onResponse(EPriceBody response) {
				dismissDialog();
				if (response != null) {
					jcjg.setPriceBody(response);
				}
			}

			@Override
			public void onErrorListener(VolleyError volleyError) {
				super.onErrorListener(volleyError);
				dismissDialog();
			}
		});
	}

	/** 版本号 */
	private void requestVersionData() {
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("cver", APKInfo.getVersionCode());
			jsonP.put("platform", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/base_version", jsonP, EVersionBody.class, new IVolleyResponse<EVersionBody>() {

			@Override
			public void onResponse(EVersionBody response) {
				if (getActivity() != null) {
					dismissDialog();
					if (response != null) {
						if (getActivity() != null) {
							// Offers the update only when the server's version code is higher than
							// the installed one and state has not been saved yet.
							if (response.getVersion().getVer() > APKInfo.getVersionCode() && mCanShowDia) {
								FragDiaUpDate.initShowDialog(getActivity(), response.getVersion());
							}
						}
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError volleyError) {
				super.onErrorListener(volleyError);
				dismissDialog();
			}
		});
	}

	/** 主页 */
	private void requestLoadingData() {
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("cver", APKInfo.getVersionCode());
			jsonP.put("dver", APKInfo.getVersionName());
			jsonP.put("channel", APKInfo.getMetaData("UMENG_CHANNEL"));
			jsonP.put("imei", PhoneInfo.getImei());
			jsonP.put("platform", "1");
			jsonP.put("brand", PhoneInfo.getBrand());
			jsonP.put("ua", PhoneInfo.getModel());
			EUser euser = MApplication.getUSER();
			if (euser != null) {
				// Sends an empty kid when no user is logged in.
				jsonP.put("kid", euser.getKid());
			} else {
				jsonP.put("kid", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/base_loading", jsonP, ELoadingBody.class, new IVolleyResponse<ELoadingBody>() {

			@Override
			public void onResponse(ELoadingBody response) {
				if (getActivity() != null) {
					dismissDialog();
					if (response != null) {
						jcsj.setLoadingBody(response);
						// 保存响应的json
						ConfigPreferences.putString("loading", new Gson().toJson(response));
						MApplication.setLoadingBody(response);
						// 广告数据
						if (getActivity() != null)
							headerLayout.setView(response.getAds());
					}
				}

			}

			@Override
			public void onErrorListener(VolleyError volleyError) {
				super.onErrorListener(volleyError);
				dismissDialog();
			}
		});
	}

	@Override
	public void onTSListener(boolean figTixing) {
		// Only ever shows the reminder icon. Hiding it happens in the menu click.
		if (figTixing) {
			tishi.setVisibility(View.VISIBLE);
		}
	}

}
