/*
 * A clickable row for one recommended restaurant that opens another detail screen for it when
 * tapped. bindData stores the merchant and fills the icon, name, distance, tastes and price. On a
 * tap, the people, meal options and coordinates are copied from the FragCTXQ found under its
 * class-name tag, using the same extra keys that FragCTXQ.getIntentData reads. If no such fragment
 * is found, the defaults are 1 person, empty strings and 0,0.
 */
package com.fenvizo.ddpz.ui.cantingxiangqing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ActBase;
import com.base.ActGuide;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMerchant;
import com.brivirix.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐餐厅
 * 
 **/
public class ItemCTXQFooter extends RelativeLayout {
	private RoundImageView mIcon;
	private TextView mName;
	private TextView mDistance;
	private TextView mXiaoLiang;
	private TextView mJiaGe;
	private EMerchant mData;

	public ItemCTXQFooter(Context context) {
		// Passes null attributes so every constructor ends in initView.
		this(context, null);
	}

	public ItemCTXQFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemCTXQFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_ctxq_cttj_footer, this);
		mIcon = (RoundImageView) findViewById(R.id.item_ctxq_tjct_footer_icon);
		mName = (TextView) findViewById(R.id.item_ctxq_tjct_footer_name);
		mDistance = (TextView) findViewById(R.id.item_ctxq_tjct_footer_distance);
		mXiaoLiang = (TextView) findViewById(R.id.item_ctxq_tjct_footer_xiaoliang);
		mJiaGe = (TextView) findViewById(R.id.item_ctxq_tjct_footer_jiagetv);
		setOnClickListener(onItemClickListener);
	}

	public void bindData(EMerchant data) {
		mData=data;
		Resources rs = getResources();
		((ActBase)getContext()).getImageFetcher().loadImage(data.getIcon(), mIcon);
		mName.setText(data.getMerchantName());
		mDistance.setText(rs.getString(R.string.juninyue_s_mi, data.getDistance()));
		mXiaoLiang.setText(rs.getString(R.string.yiyou_s_renpinchang, data.getTastes()));
		mJiaGe.setText(data.getPrice());
	}
	
	private OnClickListener onItemClickListener=new  OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getContext(), "click_detail_recommend");
			FragmentActivity act=(FragmentActivity) getContext();
			Intent intent=new Intent(act, ActGuide.class);
			// This finds the fragment only if it was added under the tag FragCTXQ.class.getName().
			FragCTXQ frag=(FragCTXQ) act.getSupportFragmentManager().findFragmentByTag(FragCTXQ.class.getName());
			double lat=0;
			double lng=0;
			int people=1;
			String mealType="";
			String mealTime="";
			String mealPrice="";
			if (frag!=null) {
				 people=frag.getPeople();
				 mealType=frag.getMealType();
				 mealTime=frag.getMealTime();
				 mealPrice=frag.getMealPrice();
				 lat=frag.getLat();
				 lng=frag.getLng();
			}
			intent.putExtra("people", people);
			intent.putExtra("emerchant", mData);
			intent.putExtra("meal_type", mealType);
			intent.putExtra("meal_price", mealPrice);
			intent.putExtra("meal_time", mealTime);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			// Opens a new FragCTXQ on top of the current one, so detail screens stack as the user
			// follows recommendations.
			ActGuide.goByIntent(getContext(), intent, ActGuide.FRAG_CTXQ);
		}
	};
}
