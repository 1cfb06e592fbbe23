/*
 * Shows one merchant row from an EMerchant and, when tapped, starts ActGuide with FRAG_CTXQ.
 * bindata stores the merchant and copies its fields into the inflated child views. It also loads
 * the icon through the hosting ActBase's image fetcher and shows or hides a sold-out marker. The
 * click handler combines the stored merchant with filter values read from the FragCTLB fragment,
 * so bindata must run before the row is tapped.
 */
package com.fenvizo.ddpz.ui.cantingliebiao;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ActBase;
import com.base.ActGuide;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMerchant;
import com.brivirix.imageloader.ImageFetcher;
import com.brivirix.widget.RoundImageView;
import com.utils.data.PhoneInfo;

public class ItemCTLBND extends RelativeLayout{

	private ImageView mIcon;
	/** 餐厅名称 */
	private TextView mCTname;
	private TextView mJuli;
	/** 销量 */
	private TextView mXiaoLiang;
	private TextView mZhonglei;
	private TextView mJiage;
	private TextView mTSCname;
	private RatingBar mXingJi;
	private View mYdm;
	
    private EMerchant mData;
    
	public ItemCTLBND(Context context) {
		// Delegates to the two-argument constructor, so initView runs once.
		this(context, null);
	}

	public ItemCTLBND(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemCTLBND(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_ctlb_newdesign, this);
		mIcon = (RoundImageView)findViewById(R.id.item_ctlb_newds_icon);
		mCTname = (TextView)findViewById(R.id.item_ctlb_newds_nametv);
		mJuli = (TextView)findViewById(R.id.item_ctlb_newds_distance);
		mXiaoLiang = (TextView)findViewById(R.id.item_ctlb_newds_xiaoliang);
		mZhonglei = (TextView)findViewById(R.id.item_ctlb_newds_iconhc);
		mJiage = (TextView)findViewById(R.id.item_ctlb_newds_jgtv);
		mTSCname = (TextView)findViewById(R.id.item_ctlb_newds_tsctv);
		mXingJi = (RatingBar)findViewById(R.id.item_ctlb_newds_rating);
		mYdm = findViewById(R.id.item_ctlb_newds_ydm);
	    // The click listener is attached to the whole row view.
	    setOnClickListener(onItemClickListener);
	}
	
    public void bindata(EMerchant data) {
		mData = data;
		Resources rs=getResources();
		// Requires the context to be an ActBase; the fetcher is set to 100dp images before the
		// icon is loaded into mIcon.
		ImageFetcher fetcher = ((ActBase)getContext()).getImageFetcher();
		fetcher.setImageSize(PhoneInfo.convertDpToPx(100));
		fetcher.loadImage(data.getIcon(), mIcon);	
		mCTname.setText(data.getMerchantName());
		mJuli.setText(rs.getString(R.string.juninyue_s_mi, data.getDistance()));
		mXiaoLiang.setText(rs.getString(R.string.yiyou_s_renpinchang, data.getTastes()));
		mXingJi.setRating(data.getStar());	
		mTSCname.setText(data.getDishes());
		mZhonglei.setText(data.getCollocation());
		mJiage.setText(data.getPrice());
		
		// 售完时显示标记
		if(data.getSoldOut() == 1){
			// Both branches set the visibility, so a row rebound to another merchant never keeps
			// the previous marker state.
			mYdm.setVisibility(View.VISIBLE);
		}else{
			mYdm.setVisibility(View.GONE);
		}
	}
    
    /**
     * ListView条目点击回调对象
     */
	private OnClickListener onItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Requires the context to be a FragmentActivity so the support fragment manager can be
			// reached.
			FragmentActivity act = (FragmentActivity) getContext();
			// The fragment is looked up with its class name as tag; if it is absent, the defaults
			// above (1 person, empty strings, 0 coordinates) are sent.
			FragCTLB fctlb = (FragCTLB) act.getSupportFragmentManager()
					.findFragmentByTag(FragCTLB.class.getName());
			int people = 1;
			String mealType = "";
			String mealTime = "";
			String mealPrice = "";
			double lat = 0, lng = 0;
			if (fctlb != null) {
				// The people value goes through Integer.valueOf so the "people" extra is stored as
				// an int.
				people = Integer.valueOf(fctlb.getPeople());
				mealType = fctlb.getMealType();
				mealTime = fctlb.getMealTime();
				mealPrice = fctlb.getMealPrice();

				lat = fctlb.getLat();
				lng = fctlb.getLng();
			}

			Intent intent = new Intent(act, ActGuide.class);
			intent.putExtra("people", people);
			// mData is the merchant given to the last bindata call; it is null if the row was
			// never bound.
			intent.putExtra("emerchant", mData);
			intent.putExtra("meal_type", mealType);
			intent.putExtra("meal_price", mealPrice);
			intent.putExtra("meal_time", mealTime);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			// All extras are in place before the intent is handed to ActGuide.goByIntent together
			// with FRAG_CTXQ.
			ActGuide.goByIntent(act, intent, ActGuide.FRAG_CTXQ);
		}
	};
}
