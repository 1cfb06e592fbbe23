/*
 * Provides the list header for FragPL through IFragView: a plain view filled with the main_chengse
 * colour that returns itself as the header view. Its height comes from getFragViewHeight rather
 * than its layout params, a fixed 2 dp converted to pixels.
 */
package com.fenvizo.ddpz.ui.pl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.base.IFragView;
import com.fenvizo.ddpz.R;
import com.utils.data.PhoneInfo;

//评论（下拉刷新头部）
public class HeaderFragPL extends View implements IFragView{

	public HeaderFragPL(Context context) {
		super(context);
		initView();
	}

	public HeaderFragPL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderFragPL(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.main_chengse));
	}

    @Override
    public View getFragView() {
        return this;
    }
    @Override
    public int getFragViewHeight() {
        return PhoneInfo.convertDpToPx(2);
    }
}
