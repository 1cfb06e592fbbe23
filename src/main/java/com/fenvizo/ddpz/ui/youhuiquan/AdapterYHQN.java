/*
 * Adapter for vouchers that cannot be chosen: rows are ItemYHQ views bound with flag false, which
 * sets the yhqbackground drawable, and no row is ever marked selected.
 */
package com.fenvizo.ddpz.ui.youhuiquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.EVoucher;

/**不可选择的优惠券适配器
 */
public class AdapterYHQN extends ArrayAdapter<EVoucher> {

	public AdapterYHQN(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, EVoucher data, ViewGroup parent, int viewType) {
		return new ItemYHQ(context);
	}

	@Override
	public void bindView(View view, int position, EVoucher data) {
		((ItemYHQ) view).bindData(data , false);
	}

}
