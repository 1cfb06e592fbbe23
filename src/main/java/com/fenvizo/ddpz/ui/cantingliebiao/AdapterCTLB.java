/*
 * Adapter for the restaurant list: newView creates an ItemCTLBND for each row, and bindView fills
 * it with that row's EMerchant.
 */
package com.fenvizo.ddpz.ui.cantingliebiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.EMerchant;

public class AdapterCTLB extends ArrayAdapter<EMerchant> {

	public AdapterCTLB(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, EMerchant data, ViewGroup parent, int viewtype) {
		return new ItemCTLBND(context);
	}

	@Override
	public void bindView(View view, int position, EMerchant data) {
		// Relies on every row view coming from newView.
		ItemCTLBND item = (ItemCTLBND) view;
		item.bindata(data);
	}
}
