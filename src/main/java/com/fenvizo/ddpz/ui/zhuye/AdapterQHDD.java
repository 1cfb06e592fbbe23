/*
 * List adapter that shows one ELSJL per row, inflating item_qhdd and filling in only its name.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ELSJL;

public class AdapterQHDD extends ArrayAdapter<ELSJL> {

	public AdapterQHDD(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, ELSJL data, ViewGroup parent, int viewType) {
		return View.inflate(context, R.layout.item_qhdd, null);
	}

	@Override
	public void bindView(View view, int position, ELSJL data) {
		// The name view is looked up on every bind; no holder caches it.
		TextView item_qhdd_name = (TextView) view.findViewById(R.id.item_qhdd_name);
		item_qhdd_name.setText(data.getName());
	}

}
