/*
 * Fills a list with EMessage rows: each row view is a new ItemXX, and binding passes the row's
 * message to that view's bindData.
 */
package com.fenvizo.ddpz.ui.xiaoxi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.EMessage;

public class AdapterXX extends ArrayAdapter<EMessage> {

	public AdapterXX(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, EMessage data, ViewGroup parent, int viewType) {
		return new ItemXX(context);
	}

	@Override
	public void bindView(View view, int position, EMessage data) {
		((ItemXX) view).bindData(data);
	}
}
