/*
 * Restaurant list screen with a filter header and paged, pull-to-refresh results. The filters
 * (meal type, price, time and party size, plus a search point) are first read from the launching
 * intent. The header shows them and reports taps to three listeners; each one updates a single
 * filter, logs an analytics event, resets to page one, clears the list and calls requestData.
 * requestData posts the filters and current page to the search endpoint. The response then fills
 * the list and marks whether more pages exist, or shows an empty view whose text and icon depend
 * on the server's meal status.
 */
package com.fenvizo.ddpz.ui.cantingliebiao;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.FragBaseRefreshList;
import com.base.GetDataManager;
import com.base.IFragView;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ECTLBBody;
import com.fenvizo.ddpz.entity.EMerchant;
import com.fenvizo.ddpz.entity.EPriceBody;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.fenvizo.ddpz.pztools.Urls;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.PhoneInfo;
import com.utils.tools.XToaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragCTLB extends FragBaseRefreshList<EMerchant> {

	// 上传的数据
	private double mLat;
	private double mLng;
	// 当前用餐需求
	private String mMealDesc;
	private String mPeople;
	private String mMealType;
	private String mMealTime;
	/** 空页面 */
	private RelativeLayout mEmptyView;
	/**
	 * Time choices shown in the header; a time tap picks from this array by position.
	 */
	private String[] mTimeArray;
	private String mMealPrice;
	/**
	 * Price body from the intent that supplies the higher and lower type-and-price pairs for the
	 * price filter.
	 */
	private EPriceBody mPriceBody;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Intent values are loaded before the base class's onCreate runs, so the filter fields are
		// already set when it does.
		getIntentData();
		super.onCreate(savedInstanceState);
		// Shows the loading dialog that the search callbacks later dismiss.
		showDialog();
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		// No adapter is set here; initAdapter creates it on the first usable response.
		Resources rs = getResources();
		mView.setBackgroundColor(rs.getColor(android.R.color.white));
	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(), "pv_list");
		super.onResume();
	}

	/**
	 * 筛选的点击事件
	 */
	private IOnItemClickListener jgOnItemClickListener = new IOnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Going back to page one and clearing old rows makes the new results replace the list
			// instead of being appended to it.
			PAGE_INDEX = 1;
			if (mData != null) {
				mData.clear();
			}
			// Position 0 picks the higher price pair and position 1 the lower; any other position
			// keeps the current type and price.
			if (position == 0) {
				mMealType = mPriceBody.getUpType();
				mMealPrice = mPriceBody.getUpPrice();
			} else if (position == 1) {
				mMealType = mPriceBody.getLowType();
				mMealPrice = mPriceBody.getLowPrice();
			}

			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("price", mMealPrice);
			map_value.put("time", mMealTime);
			// Mode is PZ only when the party size is exactly 10, otherwise BZ.
			if (mPeople.equals(String.valueOf(10))) {
				map_value.put("mode", "PZ");
			} else {
				map_value.put("mode", "BZ");
			}
			map_value.put("number", mPeople);
			MobclickAgent.onEventValue(getActivity(), "click_list_filter", map_value, 0);
			FragCTLB.this.showDialog();
			// 请求网络刷新页面
			requestData();
		}
	};

	private IOnItemClickListener rsOnItemClickListener = new IOnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			PAGE_INDEX = 1;
			if (mData != null) {
				mData.clear();
			}
			// Positions are zero-based, so position 0 means 1 person and position 9 gives 10,
			// which logs mode PZ.
			mPeople = String.valueOf(position + 1);
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("price", mMealPrice);
			map_value.put("time", mMealTime);
			if (mPeople.equals(String.valueOf(10))) {
				map_value.put("mode", "PZ");
			} else {
				map_value.put("mode", "BZ");
			}
			map_value.put("number", mPeople);
			MobclickAgent.onEventValue(getActivity(), "click_list_filter", map_value, 0);
			FragCTLB.this.showDialog();
			// 请求网络刷新页面
			requestData();
		}
	};

	private IOnItemClickListener sjOnItemClickListener = new IOnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			PAGE_INDEX = 1;
			if (mData != null) {
				mData.clear();
			}
			// The position indexes mTimeArray, the same array the header was given.
			mMealTime = mTimeArray[position];
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("price", mMealPrice);
			map_value.put("time", mMealTime);
			if (mPeople.equals(String.valueOf(10))) {
				map_value.put("mode", "PZ");
			} else {
				map_value.put("mode", "BZ");
			}
			map_value.put("number", mPeople);
			MobclickAgent.onEventValue(getActivity(), "click_list_filter", map_value, 0);
			FragCTLB.this.showDialog();
			requestData();
		}
	};

	@Override
	protected IFragView createHeadView() {
		// The header is built from the intent values and shares the three filter listeners above.
		HeaderCTLB headerView = new HeaderCTLB(getActivity());
		headerView.setMealDesc(mMealDesc);
		headerView.setMealTime(mMealTime);
		headerView.setMealRenshu(mPeople);
		headerView.setPriceBody(mPriceBody);
		headerView.setStringArray(mTimeArray);
		headerView.setJgOnItemClickListener(jgOnItemClickListener);
		headerView.setSjOnItemClickListener(sjOnItemClickListener);
		headerView.setRsOnItemClickListener(rsOnItemClickListener);
		return headerView;
	}

	@Override
	protected View createEmptyView() {
		mEmptyView = (RelativeLayout) View.inflate(getActivity(), R.layout.emptyview_ctlb, null);
		return mEmptyView;
	}

	@Override
	protected void requestData() {
		JSONObject jsonP = new JSONObject();
		try {
			// 1.1服务器的
			jsonP.put("lat", mLat);
			jsonP.put("lng", mLng);

			// 2.用户手机定位的
			jsonP.put("local_lng", MApplication.getLocation().getGeolng());
			jsonP.put("local_lat", MApplication.getLocation().getGeolat());
			// 3.餐厅筛选的
			jsonP.put("meal_type", mMealType);
			jsonP.put("meal_price", mMealPrice);
			jsonP.put("meal_time", mMealTime);
			jsonP.put("people", mPeople);
			jsonP.put("page", PAGE_INDEX);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = Urls.POST.Search;
		GetDataManager.post(url, jsonP, ECTLBBody.class, new IVolleyResponse<ECTLBBody>() {

			@Override
			public void onErrorListener(VolleyError error) {
				super.onErrorListener(error);
				// 关闭加载页面
				dismissDialog();
				// The view may already be gone if the fragment was torn down while the request was
				// pending.
				if (mView != null) {
					mView.onRefreshComplete();
					// 没有内容时显示空页面
					if (mData == null || mData.isEmpty()) {
						mListView.setEmptyView(mEmptyView);
					}
				}
			}

			@Override
			public void onResponse(ECTLBBody response) {
				// 主线程
				if (getActivity() == null || mView == null) {
					// A detached or view-less fragment skips the update, since everything below
					// touches views.
					return;
				}
				mView.onRefreshComplete();
				dismissDialog();
				List<EMerchant> merchants;
				if (response != null) {
					merchants = response.getMerchants();
					// An empty list is still accepted for page one, so stale rows get cleared; for
					// later pages, an empty list skips this block and falls through to the
					// no-more-data branch.
					if (merchants != null && (PAGE_INDEX == 1 || !merchants.isEmpty())) {
						int size = merchants.size();
						// The adapter and the list are created lazily, on the first usable
						// response.
						if (mAdapter == null) {
							initAdapter(getActivity());
						}
						if (mData == null) {
							mData = new ArrayList<EMerchant>(size);
						}
						// 第一页时清除旧数据，第一页为空时也清除
						if (PAGE_INDEX == 1 && !mData.isEmpty()) {
							mData.clear();
						}
						mData.addAll(merchants);
						// 上面的内容更新完成，下面要做的就是更新适配器
						mAdapter.updateData(mData);
						// 如果集合中的新的数据小于20条，那么说明数据加载完了
						if (size < PAGE_SIZE) {
							// For example, if PAGE_SIZE is 20, a page of 12 rows turns off loading
							// more, while exactly 20 keeps it on.
							setNotifyHasMore(false);
						} else {
							setNotifyHasMore(true);
						}
					}

					// 如果原有的数据源为空的时候，就把空页面设置上去。
					if (mData == null || mData.isEmpty()) {
						// Page one came back empty, so the empty view's text and icon follow the
						// response's meal status.
						initEmptyView(response);
						mListView.setEmptyView(mEmptyView);
						// 如果原有的数据源不为空并且新的数据源是null或者空,提示没有更多数据
					} else if (mData != null && !mData.isEmpty() && (merchants == null || merchants.isEmpty())) {
						// Reached when a later page returns no rows while earlier rows are still
						// shown.
						XToaster.show(R.string.meiyoushujule);
						setNotifyHasMore(false);
					}
				}
			}
		});
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.cantingliebiao);
		titleView.setZhongJianTextColor(getResources().getColor(R.color.white));
		titleView.setBackgroundColor(getResources().getColor(R.color.main_chengse));
		titleView.setZuobianImgResId(R.drawable.ctlbfh);
		titleView.setFenggexianVisibility(View.GONE);
	}

	private void initAdapter(FragmentActivity act) {
		// Created with the host activity and attached to the list once; later responses only call
		// updateData.
		mAdapter = new AdapterCTLB(act);
		mListView.setAdapter(mAdapter);
	}

	private void initEmptyView(ECTLBBody response) {
		int status = response.getMealStatus();
		TextView tv = (TextView) mEmptyView.findViewById(R.id.emptyview_tv);
		// Status 1 shows a fixed hint with the notice icon; statuses 2 to 4 show the server's meal
		// description, each with its own icon; any other status leaves the empty view untouched.
		switch (status) {
		case 1:
			tv.setHint(getString(R.string.myfhnsstjdctw));
			// 单位是px
			tv.setCompoundDrawablePadding(PhoneInfo.convertDpToPx(30));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhuyi, 0, 0);
			break;
		case 2:
			tv.setCompoundDrawablePadding(PhoneInfo.convertDpToPx(30));
			tv.setHint(response.getMealDesc());
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ykc_icon, 0, 0);
			break;
		case 3:
			tv.setCompoundDrawablePadding(PhoneInfo.convertDpToPx(30));
			tv.setHint(response.getMealDesc());
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jjr_icon, 0, 0);
			break;
		case 4:
			tv.setCompoundDrawablePadding(PhoneInfo.convertDpToPx(30));
			tv.setHint(response.getMealDesc());
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ddjs_icon, 0, 0);
			break;
		default:
			return;
		}
	}

	/******************************* intent拿到数据 *********************************/
	private void getIntentData() {
		Intent intent = getActivity().getIntent();
		// Missing coordinates default to 0; missing strings, the time array and the price body
		// come back null.
		mLat = intent.getDoubleExtra(IntentConstant.LAT, 0);
		mLng = intent.getDoubleExtra(IntentConstant.LNG, 0);
		mMealDesc = intent.getStringExtra(IntentConstant.MEAL_DESC);
		mMealType = intent.getStringExtra(IntentConstant.MEAL_TYPE);
		mMealPrice = intent.getStringExtra(IntentConstant.MEAL_PRICE);
		mMealTime = intent.getStringExtra(IntentConstant.MEAL_TIME);
		mPeople = intent.getStringExtra(IntentConstant.PEOPLE);
		mPriceBody = intent.getParcelableExtra(IntentConstant.EPRICEBODY);
		mTimeArray = intent.getStringArrayExtra(IntentConstant.TIME_ARRAY);
	}

	/**
	 * These getters expose the current filter values, which change as the header filters are
	 * tapped.
	 */
	public String getPeople() {
		return mPeople;
	}

	public String getMealType() {
		return mMealType;
	}

	public String getMealPrice() {
		return mMealPrice;
	}

	public String getMealTime() {
		return mMealTime;
	}

	public double getLat() {
		return mLat;
	}

	public double getLng() {
		return mLng;
	}
}
