/*
 * Shows a restaurant's detail screen. It reads the merchant and meal options from the host
 * activity's intent, posts them to "v1/merchant_detail", then fills the header, today's menu, the
 * first comment and the recommended restaurants. The order button calls requestOrderData. That
 * method either opens login and resumes through onActivityResultListener on RESULT_OK, or posts
 * "v1/order_book" and opens the order screen with the result. The public getters let
 * ItemCTXQFooter reopen this screen for a recommended restaurant with the same people, meal
 * options and coordinates.
 */
package com.fenvizo.ddpz.ui.cantingxiangqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ActBase;
import com.base.ActGuide;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IActivityResultListener;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ECTXQBody;
import com.fenvizo.ddpz.entity.ELSJL;
import com.fenvizo.ddpz.entity.EMerchant;
import com.fenvizo.ddpz.entity.EOrderBookBody;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.brivirix.imageloader.ImageFetcher;
import com.brivirix.volley.VolleyError;
import com.brivirix.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.PhoneInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详情Frag
 *
 */
public class FragCTXQ extends FragBase implements IActivityResultListener{
	/**餐厅图片*/
	private ImageView mHeaderImg;
	/**餐厅头像*/
	private RoundImageView mCTIcon;
	/**餐厅名字*/
	private TextView mCTName;
	/**餐厅评价*/
	private RatingBar mCTRatingbar;
	/**餐厅距离*/
	private TextView mCTDistance;
	/**餐厅销量*/
	private TextView mCTXiaoliang;
	/**餐厅地点*/
	private TextView mCTDidian;
	/**今日菜单*/
	private ViewJinricaidan mJrcd;
	/**条目 餐厅详情的 精彩评价*/
	private ItemCTXQJCPJ mJcpj;
	/**footer 推荐餐厅*/
	private LinearLayout mFooterLayout;
	/**底部的 背景*/
	private View mViewdibu;
	/**左边的返回图标*/
	private ImageView mZuobianImg;
	/**餐厅数据*/
	private EMerchant mEmerchant;
	/**人数*/
	private int mPeople;
	/**时间*/
	private String mMealTime;
	/**档次*/
	private String mMealType;
	/**价格*/
	private String mMealPrice;
	/**
	 * Coordinates passed in the intent, defaulting to 0. They are sent as lat/lng, separately from
	 * the device location sent as local_lat/local_lng.
	 */
	private double mLat;
	private double mLng;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before requestData, which reads mEmerchant and the meal fields. The intent must
		// carry "emerchant", since requestData dereferences it without a check.
		getIntentData();
		super.onCreate(savedInstanceState);
		// The dialog is dismissed in both the response and the error callback of requestData.
		showDialog();
		requestData();
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_ctxq, container, false);
		initView(view);
		return view;
	}
	
	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.ctxq);
	}

	@Override
	public void onActivityResultListener(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login opened by requestOrderData retries the order;
		// cancelled or unrelated results are ignored.
		if (resultCode==Activity.RESULT_OK) {
			if (requestCode==IntentConstant.RequestCode.REQUEST_CODE_CTXQ) {
				requestOrderData();
			}
		}
		
	}
	
	@Override
	public void onResume() {
		// Records the Umeng "pv_detail" event on every resume, not just on first display.
		MobclickAgent.onEvent(getActivity(), "pv_detail");
		super.onResume();
	}
	
	private void getIntentData() {
		Intent intent=getActivity().getIntent();
		// A missing "people" extra counts as 1. Missing coordinates become 0.
		mPeople=intent.getIntExtra("people", 1);
		mLat=intent.getDoubleExtra("lat", 0);
		mLng=intent.getDoubleExtra("lng", 0);
		mEmerchant=intent.getParcelableExtra("emerchant");
		mMealTime=intent.getStringExtra("meal_time");
		mMealPrice=intent.getStringExtra("meal_price");
		mMealType=intent.getStringExtra("meal_type");
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		JSONObject jsonP=new JSONObject();
		ELSJL location=MApplication.getLocation();
		try {
			// On JSONException the remaining puts are skipped, and the partly filled object is
			// still posted.
			jsonP.put("merchant_id", mEmerchant.getMerchantId());
			jsonP.put("lng", mLng);
			jsonP.put("lat", mLat);
			jsonP.put("local_lng", location.getGeolng());
			jsonP.put("local_lat", location.getGeolat());
			jsonP.put("meal_type", mMealType);
			jsonP.put("meal_price", mMealPrice);
			jsonP.put("meal_time", mMealTime);
			jsonP.put("people", mPeople);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/merchant_detail", jsonP, ECTXQBody.class, new IVolleyResponse<ECTXQBody>() {

			@Override
			public void onResponse(ECTXQBody response) {
				// Dismissed before the null check, so the dialog closes even when the response is
				// null; a null response leaves the views unfilled.
				dismissDialog();
				if (response!=null) {
					initData(response);
				}
			}
			
			@Override
			public void onErrorListener(VolleyError error) {
				super.onErrorListener(error);
				dismissDialog();
			}
		});
	}

	/**
	 * 初始化view
	 * @param view
	 */
	private void initView(View view) {
		mViewdibu=view.findViewById(R.id.frag_ctxq_viewdibu);
		
		mZuobianImg=(ImageView) view.findViewById(R.id.frag_ctxq_header_zuobianimg);
		mZuobianImg.setOnClickListener(zuobianOnClickListener);
		
		mHeaderImg=(ImageView) view.findViewById(R.id.frag_ctxq_header_img);
		initParams(mHeaderImg);
		mCTIcon=(RoundImageView) view.findViewById(R.id.ct_icon);
		mCTName=(TextView) view.findViewById(R.id.ct_name);
		mCTRatingbar=(RatingBar) view.findViewById(R.id.ct_ratingbar);
		mCTDistance=(TextView) view.findViewById(R.id.ct_distance);
		mCTXiaoliang=(TextView) view.findViewById(R.id.ct_xiaoliang);
		mCTDidian=(TextView) view.findViewById(R.id.view_ctxq_name_didian);
		mCTDidian.setOnClickListener(didianOnClickListener);
		
		mJrcd=(ViewJinricaidan) view.findViewById(R.id.frag_ctxq_jinricaidan);
		mJcpj=(ItemCTXQJCPJ) view.findViewById(R.id.frag_ctxq_jcpj);
		mJcpj.setOnClickListener(plOnclickListener);
		mFooterLayout=(LinearLayout) view.findViewById(R.id.frag_ctxq_footerLayout);
		
		TextView order=(TextView) view.findViewById(R.id.frag_ctxq_order);
		// mPeople equal to 10 selects R.string.woyaobaozhuo and any other count
		// R.string.woyaopinzhuo. The same test chooses mode "BZ" or "PZ" in the order analytics.
		if (mPeople!=10) {
			order.setText(R.string.woyaopinzhuo);
		}else {
			order.setText(R.string.woyaobaozhuo);
		}
		order.setOnClickListener(orderOnClickListener);
	}
	
	/**
	 * The header, rating, distance, address and menu come from the merchant passed in the intent.
	 * The response supplies only the comments and the recommended merchants.
	 */
	private void initData(ECTXQBody response) {
		EMerchant merchant=mEmerchant;
		FragmentActivity act=getActivity();
		// The response can arrive after the fragment has left its activity; binding is then
		// skipped.
		if (act==null) {
			return;
		}
		final ImageFetcher imgFetcher=((ActBase)act).getImageFetcher();
		imgFetcher.loadImage(merchant.getIcon(), mCTIcon);
		// Called between the two loads, so the icon keeps the fetcher's current loading image
		// while the header image loads without one.
		imgFetcher.setLoadingImage(null);
		imgFetcher.loadImage(merchant.getImg(), mHeaderImg);
		
		mCTName.setText(merchant.getMerchantName());
		mCTRatingbar.setRating(merchant.getStar());
		mCTDistance.setText(getString(R.string.juninyue_s_mi, merchant.getDistance()));
		mCTXiaoliang.setText(getString(R.string.yiyou_s_renpinchang, merchant.getTastes()));
		mCTDidian.setText(merchant.getAddress());
		
		mJrcd.bindData(merchant);
		List<ECTXQBody.Comment> comments=response.getComments();
		// With no comments the bottom background is hidden as well; mJcpj.bindData hides itself in
		// the same case.
		if (comments==null||comments.size()==0) {
			mViewdibu.setVisibility(View.GONE);
		}
		mJcpj.bindData(response.getComments());
		List<EMerchant> merchants=response.getMerchants();
		if (merchants!=null&&!merchants.isEmpty()) {
			// Appends one ItemCTXQFooter per recommended merchant, in response order.
			for (EMerchant data : merchants) {
				ItemCTXQFooter footer=new ItemCTXQFooter(act);
				footer.bindData(data);
				mFooterLayout.addView(footer);
			}
		}
	}
	
	/** 初始化头部图片的参数 */
	private void initParams(View v) {
		// Keeps a 957:540 width-to-height ratio at full screen width. For example, a width of 1080
		// gives 1080/957f*540 ≈ 609.4, which is truncated to 609.
		int height = (int) (PhoneInfo.getScreenWidth(getActivity()) / 957f * 540);
		v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 请求预定接口
	 */
	private void requestOrderData(){
		// Not logged in: register for the activity result and open the login flow with request
		// code REQUEST_CODE_CTXQ, which onActivityResultListener handles by calling this method again.
		if (MApplication.getUSER()==null) {
			((ActBase)getActivity()).addOnActivityResultListener(this);
			ActGuide.goForResult(getActivity(), IntentConstant.RequestCode.REQUEST_CODE_CTXQ,ActGuide.FRAG_DLFROMCTXQ);
		}else {
			// The dialog is shown only in the logged-in branch, because the login branch leaves
			// this screen.
			showDialog();
			JSONObject jsonP=new JSONObject();
			try {
				jsonP.put("kid", MApplication.getUSER().getKid());
				jsonP.put("merchant_id", mEmerchant.getMerchantId());
				jsonP.put("meal_time", mMealTime);
				jsonP.put("meal_type", mMealType);
				jsonP.put("people", mPeople);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GetDataManager.post("v1/order_book", jsonP, EOrderBookBody.class, new IVolleyResponse<EOrderBookBody>() {
				
				@Override
				public void onResponse(EOrderBookBody response) {
					// A null response only closes the dialog. No error is shown and the user stays
					// on this screen.
					if (response!=null) {
						FragmentActivity activity = getActivity();
						// If the fragment has been detached, this returns before dismissDialog.
						if (activity==null) {
							return;
						}
						dismissDialog();
						// Analytics values for the "click_detail_order" event. Price and time are
						// the values received in the intent, not from the response.
						Map<String, String> map_value=new HashMap<String, String>();
						map_value.put("restaurant", mEmerchant.getMerchantName());
						map_value.put("price", mMealPrice);
						map_value.put("time", mMealTime);
						if (mPeople == 10) {
							map_value.put("mode", "BZ");
						}else {
							map_value.put("mode", "PZ");
						}
						map_value.put("number", String.valueOf(mPeople));
						MobclickAgent.onEventValue(activity, "click_detail_order", map_value, 0);
						Intent intent=new Intent(activity, ActGuide.class);
						intent.putExtra("emerchant", mEmerchant);
						intent.putExtra("orderbook", response);
						// The order screen receives the merchant and the booking response as the
						// "emerchant" and "orderbook" extras.
						ActGuide.goByIntent(activity, intent, ActGuide.FRAG_DINGDAN);
					} else {
						dismissDialog();
					}
				}
				
				@Override
				public void onErrorListener(VolleyError error) {
					super.onErrorListener(error);
					dismissDialog();
				}
			});
		}
	}
	
	/**点击评论全部监听*/
	
	private View.OnClickListener plOnclickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the full comment list for this merchant, passing only its merchant_id.
			if (mEmerchant!=null) {
				MobclickAgent.onEvent(getActivity(), "click_detail_comment");
				Bundle mbundle=new Bundle();
				mbundle.putString("merchant_id", mEmerchant.getMerchantId());
				ActGuide.goBundle(getActivity(), mbundle, ActGuide.FRAG_PL);
			}
		}
	};
	
	/**点击地点监听*/
	private View.OnClickListener didianOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (mEmerchant!=null) {
				
				Intent intent=new Intent(getActivity(), ActGuide.class);
				intent.putExtra("emerchant", mEmerchant);
				// Opens the map marker screen with the whole merchant parcel.
				ActGuide.goByIntent(getActivity(), intent, ActGuide.FRAG_GAODE_MARKER);
			}
		}
	};
	
	/**点击左边的监听返回*/
	private View.OnClickListener zuobianOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The back arrow goes through the activity's normal back handling instead of finishing
			// it directly.
			if (getActivity()!=null) {
				getActivity().onBackPressed();
			}
		}
	};
	
	/**点击去预约监听*/
	private View.OnClickListener orderOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tap sends a new booking request, or opens login again if the user is still not
			// logged in.
			requestOrderData();
		}
	};
	
	/**
	 * Read by ItemCTXQFooter when it opens a recommended restaurant, so the next detail screen
	 * keeps these values.
	 */
	public double getLng() {
		return mLng;
	}

	public double getLat() {
		return mLat;
	}

	public int getPeople() {
		return mPeople;
	}
	public String getMealTime() {
		return mMealTime;
	}
	public String getMealPrice() {
		return mMealPrice;
	}
	public String getMealType() {
		return mMealType;
	}
}
