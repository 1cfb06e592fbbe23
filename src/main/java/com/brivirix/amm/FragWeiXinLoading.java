/*
 * A fragment with no title shows a loading dialog over a blank white view. On a background thread
 * it reads extras from the host activity's intent and passes either a webpage share or a pay
 * request to WeiXinAPI, chosen by the static WeiXinReq. Callers must set WeiXinReq before this
 * fragment is created. When the fragment pauses, it closes the dialog and its activity.
 */
package com.brivirix.amm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.FragBase;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EWxPaySignBody;

public class FragWeiXinLoading extends FragBase {


	/**
	 * This is read only once, inside the worker thread started by onCreate. It matches REQ (1) or
	 * PAYREQ (2), and 0 matches no case, so nothing is sent.
	 */
	public static int WeiXinReq = 0;// 0 默认 1 分享 2 支付

	public static final int REQ = 0x01;
	public static final int PAYREQ = 0x02;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mHasTitleView = false;

		showDialog();

		new Thread(new Runnable() {

			@Override
			public void run() {

				Intent myintent = getActivity().getIntent();

				switch (WeiXinReq) {
				case REQ:
					String title = myintent.getStringExtra("title");
					String content = myintent.getStringExtra("content");
					String url = myintent.getStringExtra("url");
					// When the extra is missing, the resource id falls back to 0 and is still used
					// for the share thumbnail.
					int resid = myintent.getIntExtra("resid", 0);
					WeiXinAPI.INSTANCE.sendReq(getActivity(), title, content,
							url, resid);
					break;
				case PAYREQ:
					EWxPaySignBody body = myintent.getParcelableExtra("wxpaysignbody");
					WeiXinAPI.INSTANCE.sendPayReq(getActivity(),body);
					break;
				default:
					break;
				}
			}
		}).start();
		

	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// A plain white view is shown behind the dialog while the request is handed off.
		View myview = new View(getActivity());
		myview.setBackgroundColor(getResources().getColor(R.color.white));
		return myview;
	}

	@Override
	protected void setTitleView(ViewTitle title) {

	}

	@Override
	public void onPause() {
		super.onPause();

		dismissDialog();

		// Finishing on pause closes this screen once WeChat comes to the front, so the user does
		// not return to it.
		getActivity().finish();
	}

}
