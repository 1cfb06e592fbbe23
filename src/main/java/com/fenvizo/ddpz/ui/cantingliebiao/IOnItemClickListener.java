/*
 * Callback through which HeaderCTLB passes dropdown row selections to its caller.
 */
package com.fenvizo.ddpz.ui.cantingliebiao;

import android.view.View;
import android.widget.AdapterView;

public interface IOnItemClickListener {

	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
