/*
 * Footer bar for the voucher picker: a full-width text view with the main_chengse background,
 * white centred queding text, and a height of 50dp converted to pixels. It is its own IFragView,
 * returning itself and that height.
 */
package com.fenvizo.ddpz.ui.youhuiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.base.IFragView;
import com.fenvizo.ddpz.R;
import com.utils.data.PhoneInfo;

public class YHQFooterView extends TextView implements IFragView{
	
	public YHQFooterView(Context context) {
		super(context);
		initView() ;
	}
	
	public YHQFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView() ;
	}
	
	public YHQFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView() ;
	}

	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.main_chengse)) ;
		// The height comes from getFragViewHeight, so the laid-out height and the reported height
		// are the same 50dp value.
		final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getFragViewHeight());
		setLayoutParams(params);
		setGravity(Gravity.CENTER) ;
		setText(R.string.queding) ;
		setTextColor(getResources().getColor(R.color.white)) ;
	}
	
	@Override
	public View getFragView() {
		return this;
	}

	@Override
	public int getFragViewHeight() {
		return PhoneInfo.convertDpToPx(50);
	}

}
