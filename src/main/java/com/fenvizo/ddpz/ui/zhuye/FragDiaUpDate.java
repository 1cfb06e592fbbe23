/*
 * Full-screen dialog that shows a title and tips from an EVersionBody.EVersion. Its confirm button
 * opens the version's URL with ACTION_VIEW. Its cancel button only dismisses. initShowDialog
 * stores the data before calling show, because onCreateView binds views and listeners only when
 * mData is set.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.base.FragFullScreeDialog;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EVersionBody;

public class FragDiaUpDate extends FragFullScreeDialog {
	private TextView title, miaoshu, qdbt, qxbt;
	private CheckBox ck;

	private EVersionBody.EVersion mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_dia_update, container, false);
		if(mData != null){
			title = (TextView) view.findViewById(R.id.frag_dia_update_title);
			miaoshu = (TextView) view.findViewById(R.id.frag_dia_update_miaoshu);
			ck = (CheckBox) view.findViewById(R.id.frag_dia_update_cb);
			// The checkbox in the layout is always hidden in this dialog.
			ck.setVisibility(View.GONE);
			qdbt = (TextView) view.findViewById(R.id.frag_dia_update_qd);
			qxbt = (TextView) view.findViewById(R.id.frag_dia_update_qx);
			qdbt.setOnClickListener(qdOnClickListener);
			qxbt.setOnClickListener(qxOnClickListener);
			miaoshu.setText(mData.getTips());
			title.setText(mData.getTitle());
		}
		return view;
	}

	/**
	 * Returns null without showing anything when act is null; otherwise returns the shown dialog.
	 */
	public static FragDiaUpDate initShowDialog(FragmentActivity act,EVersionBody.EVersion data){
		FragDiaUpDate frag = null;
		if(act == null){
			return frag;
		}
		 frag = new FragDiaUpDate();
		 frag.setdata(act,data);
		 frag.show(act.getSupportFragmentManager(), null);
		 return frag;
	}
	
	private View.OnClickListener qxOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissAllowingStateLoss();
		}
	};

	private View.OnClickListener qdOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentActivity act = getActivity();
			// Returns when the fragment is detached, because the URL is opened through the host
			// activity.
			if (act == null) {
				return;
			}
			// The dialog is dismissed before the URL is opened, so it does not stay on screen
			// behind the viewer.
			dismissAllowingStateLoss();
			if(mData != null){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mData.getUrl()));
				act.startActivity(intent);
			}
		}
	};
	private void setdata(FragmentActivity act,EVersionBody.EVersion data){
		this.mData = data;
	}
}
