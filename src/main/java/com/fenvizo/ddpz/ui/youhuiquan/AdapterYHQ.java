package com.fenvizo.ddpz.ui.youhuiquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.EVoucher;

/**优惠券,有钱券
 */
public class AdapterYHQ extends ArrayAdapter<EVoucher> {
	/** The chosen row's index, set by FragYHQ; bindView marks that row, whichever view shows it. */
	int mChoose = -1;

	public AdapterYHQ(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, EVoucher data, ViewGroup parent, int viewType) {
		return new ItemYHQ(context);
	}

	/**
	 * Passes true, so ItemYHQ keeps its default background. AdapterYHQN passes false for the
	 * unselectable look.
	 */
	@Override
	public void bindView(View view, int position, EVoucher data) {
		((ItemYHQ) view).bindData(data , true);
		view.setSelected(position == mChoose);
	}

}
