/*
 * Adapts EComment entries for the merchant comment list; every row is a new ItemPL and binding
 * passes the entry to that row's bindata.
 */
package com.fenvizo.ddpz.ui.pl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.EComment;

public class AdapterPL extends ArrayAdapter<EComment> {

	public AdapterPL(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, EComment data, ViewGroup parent, int viewtype) {
		return new ItemPL(context);
	}

	@Override
	public void bindView(View view, int position, EComment data) {
		((ItemPL)view).bindata(data);
	}

}
