/*
 * Row view for one message: it inflates item_xx into itself and binds the message's create_time,
 * title and content to its three text views.
 */
package com.fenvizo.ddpz.ui.xiaoxi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMessage;

public class ItemXX extends RelativeLayout {
	private TextView shijianTV, titleTV, detailTV;

	public ItemXX(Context context) {
		this(context, null);
	}

	public ItemXX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemXX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Every constructor ends here, so the three TextView fields are set before bindData can be
	 * called.
	 */
	private void initView() {
		inflate(getContext(), R.layout.item_xx, this);
		shijianTV = (TextView) findViewById(R.id.item_xx_shijiantv);
		titleTV = (TextView) findViewById(R.id.item_xx_qnpjjcct);
		detailTV = (TextView) findViewById(R.id.item_xx_ndpj);
	}

	public void bindData(EMessage data) {
		shijianTV.setText(data.getCreate_time());
		titleTV.setText(data.getTitle());
		detailTV.setText(data.getContent());
	}
}
