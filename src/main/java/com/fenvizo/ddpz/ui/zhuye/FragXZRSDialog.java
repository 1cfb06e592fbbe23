/*
 * Shows a bottom-anchored dialog listing diner counts one to nine and passes the chosen count to a
 * registered listener. onCreateView builds the rows from a format string. The item listener turns
 * the tapped row position back into the count. onStart styles and positions the window. The
 * listener must be set before a tap, or the tap only closes the dialog.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.utils.data.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择就餐人数的dialog
 * 
 */
public class FragXZRSDialog extends DialogFragment {

	private ListView listView;
	private TextView quxiaoTV;

	/**
	 * Receives the chosen count. It may stay null, and then a tap only closes the dialog.
	 */
	private ResultListener mListener;

	public static interface ResultListener {
		/**
		 * The count arrives as a decimal string from 1 to 9.
		 */
		public void RenShuResult(String NumberStr);
	}

	/** 注册监听 */
	public void setResultListener(ResultListener rListener) {
		mListener = rListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the content view is returned, so the dialog window is created without a
		// title bar.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.fragdia_xuanzerenshu, container, false);
		listView = (ListView) view.findViewById(R.id.fragdia_xuanzerenshu_lv);
		quxiaoTV = (TextView) view.findViewById(R.id.fragdia_xuanzerenshu_quxiao);
		quxiaoTV.setOnClickListener(quxiaoOnclickListener);

		listView.setDividerHeight(PhoneInfo.convertDpToPx(1));
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>(9);
		String str;
		// Makes exactly nine rows, and row i-1 holds the label for i people, so the list position
		// is always one less than the count.
		for (int i = 1; i < 10; i++) {
			str = String.valueOf(i);
			Map<String, String> map = new HashMap<String, String>(1);
			map.put("number", getString(R.string._s_ge, str));
			maps.add(map);
		}
		SimpleAdapter mSim = new SimpleAdapter(getActivity(), maps, R.layout.item_number, new String[] { "number" },
				new int[] { R.id.item_text1 });
		listView.setAdapter(mSim);
		listView.setOnItemClickListener(onItemListener);
		return view;
	}

	/** Item点击监听 */
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mListener != null) {
				// Positions start at zero, so tapping the third row (position 2) reports "3".
				mListener.RenShuResult(String.valueOf(position + 1));
			}
			// Closes the dialog whether or not a listener is registered.
			dismiss();
		}
	};

	private View.OnClickListener quxiaoOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// 动画
		window.getAttributes().windowAnimations = R.style.fragdia_anim;
		// 背景色
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
		// 位置
		WindowManager.LayoutParams mlp = getDialog().getWindow().getAttributes();
		// FILL_HORIZONTAL stretches the window across the screen width and BOTTOM docks it to the
		// lower edge. The attributes are written back with setAttributes so the change takes
		// effect on the existing window.
		mlp.gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
		window.setAttributes(mlp);
	}
}
