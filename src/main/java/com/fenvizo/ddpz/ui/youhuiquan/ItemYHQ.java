/*
 * Row view for one voucher: it inflates item_yhq into itself and fills the name, cash amount,
 * expiry and people text, shrinking the amount's text size as the number grows. The flag from the
 * adapter decides the background of item_yhq_view: false sets the yhqbackground drawable, true
 * leaves it untouched.
 */
package com.fenvizo.ddpz.ui.youhuiquan;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EVoucher;
import com.utils.data.PhoneInfo;

/**优惠券item
 */
public class ItemYHQ extends RelativeLayout{
	private TextView mName,mJiage,mYouxiaoqi,mRS ;
	private View viewbg ;
	
	public ItemYHQ(Context context) {
		this(context, null);
	}

	public ItemYHQ(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView() ;
	}

	public ItemYHQ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView() ;
	}

	private void initView(){
		inflate(getContext(), R.layout.item_yhq, this);
		mName = (TextView) findViewById(R.id.item_yhq_ddpzyhq);
		mJiage = (TextView) findViewById(R.id.item_yhq_jgtv) ;
		mYouxiaoqi = (TextView) findViewById(R.id.item_yhq_yxqtv) ;
		mRS = (TextView) findViewById(R.id.item_yhq_yxqrs) ;
		viewbg = findViewById(R.id.item_yhq_view) ;
	}
	
	public void bindData(EVoucher data , boolean flag){
		Resources rs = getResources() ;
		mName.setText(data.getVoucherName());
		int cash = data.getCash() ;
		// Cash 5 gets 18sp, 50 gets 13sp and 500 gets 9sp; each sp size is converted to pixels
		// because setTextSize is given COMPLEX_UNIT_PX.
		if(cash < 10){
			mJiage.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneInfo.convertSpToPx(18.0F));
			mJiage.setGravity(Gravity.CENTER) ;
			mJiage.setText(String.valueOf(cash));
		}else if(cash < 100){
			mJiage.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneInfo.convertSpToPx(13.0F));
			mJiage.setGravity(Gravity.CENTER) ;
			mJiage.setText(String.valueOf(cash));
		}else{
			mJiage.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneInfo.convertSpToPx(9.0F));
			mJiage.setGravity(Gravity.CENTER) ;
			mJiage.setText(String.valueOf(cash));
		}
		mYouxiaoqi.setText(rs.getString(R.string.yxqz , data.getExpireTime())) ;
		// getPeople() must not be null here. Exactly "10" shows the fixed xbzsy string, and any
		// other value is formatted into yhqtv3.
		if(data.getPeople().equals("10")){
			mRS.setText(rs.getString(R.string.xbzsy)) ;
		}else{
			mRS.setText(rs.getString(R.string.yhqtv3 ,  data.getPeople())) ;
		}
		if(!flag){
			viewbg.setBackgroundResource(R.drawable.yhqbackground) ;
		}
	}
}
