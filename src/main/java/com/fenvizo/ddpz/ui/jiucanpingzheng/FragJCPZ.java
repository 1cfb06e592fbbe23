/*
 * Shows the meal voucher for one order: place, time, seat count, a QR code and the accepted
 * arrival window, plus share and cancel buttons. onCreate reads the order number from the
 * activity's intent and requests the order detail; the response is stored in mResponse and
 * rendered by initData. Cancelling goes through FragDiaQDTD twice: first a confirm dialog, then,
 * after the v1/order_cancel post, a success or failure dialog. The dialog field holds the last
 * dialog assigned, so listeners can dismiss it. Until the detail arrives, mResponse is null and
 * the share and cancel buttons do nothing.
 */
package com.fenvizo.ddpz.ui.jiucanpingzheng;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ActGuide;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EHead;
import com.fenvizo.ddpz.entity.EOrder;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.sina.barcode.QrEncoder;
import com.brivirix.amm.FragWeiXinLoading;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.tools.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragJCPZ extends FragBase {
	private ImageView mEWM;
	private TextView mJCSJ;
	private TextView mJCDZ;
	private TextView mCW;
	private TextView mTS1;
	private String mOrderNo;
	private EOrder mResponse;
	private View tdBT;
	private FragDiaQDTD dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without intent extras nothing is requested, and the views stay unfilled.
		Bundle bundle=getActivity().getIntent().getExtras();
		if(bundle!=null){
			showDialog();
			mOrderNo=bundle.getString("order_no");
			requestOrderDetailData();
		}
	}
	@Override
	protected View initContainerView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_jiucanpingzheng, container, false);
		mEWM=(ImageView)view.findViewById(R.id.frag_jcpz_pzpic);
		mJCSJ=(TextView)view.findViewById(R.id.frag_jcpz_jcsjtv);
		mJCDZ=(TextView)view.findViewById(R.id.frag_jcpz_jcdztv);
		mCW=(TextView)view.findViewById(R.id.frag_jcpz_cwtv);
		mTS1=(TextView)view.findViewById(R.id.frag_jcpz_gz1);
		view.findViewById(R.id.frag_jcpz_zz).setOnClickListener(zzOnClickListener);
		tdBT=view.findViewById(R.id.frag_jcpz_td);
		tdBT.setOnClickListener(tdOnClickListener);
		return view;
	}
	private View.OnClickListener zzOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "click_certificate_share");
			if(mResponse!=null){
				Bundle bundle=new Bundle();
				// Set before opening the share screen.
				FragWeiXinLoading.WeiXinReq=FragWeiXinLoading.REQ;
				bundle.putString("title",getActivity().getString(R.string.ddfp));
				bundle.putString("content",getActivity().getString(R.string.ddpzjcpz));
				bundle.putString("url", mResponse.getGiveUrl());
				bundle.putInt("resid", R.drawable.wx_fx_yhq);
				ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_WEIXINLOADING);
			}
		}
	};
	/**
	 * Confirms cancellation. It closes the confirm dialog and starts the loading indicator;
	 * dismissDialog stops the indicator again in both callbacks. It then posts the user's kid and
	 * the order number.
	 */
	private View.OnClickListener qdtdOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismissAllowingStateLoss();
			showDialog();
			JSONObject jsonP=new JSONObject();
			try {
				jsonP.put("kid", MApplication.getUSER().getKid());
				jsonP.put("order_no", mResponse.getOrderNo());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GetDataManager.post("v1/order_cancel", jsonP, EHead.class, new IVolleyResponse<EHead>(){
				@Override
				public void onResponse(EHead response) {
					// The fragment may be detached by the time the reply arrives; touching
					// resources then would fail.
					if(getActivity()==null){
						return;
					}
					dismissDialog();
					// On success, the message is the jcpzyzfd text, then the paid amount, then
					// jcpznthn. A null response only stops the loading indicator.
					if(null!= response){
						String stringf = null;
						if(mResponse!=null){
							String str=getString(R.string.jcpzyzfd);
							String strf=mResponse.getPaid();
							String str1=getString(R.string.jcpznthn);
							stringf = str+strf+str1 ;
						}else{
							 stringf = "" ;
						}
						
						// This dialog is not stored in the dialog field. Its confirm action is
						// qdlistener, which leaves this screen.
						FragDiaQDTD.initShowDialog(getActivity(), qdlistener,stringf," ",getResources().getString(R.string.tuidingchenggong), false);
					}
				}
				@Override
				public void onErrorListener(VolleyError error) {
					if(getActivity()==null){
						return;
					}
					String stringf = null;
					if(mResponse!=null){
						stringf = " " ;
					}else{
						 stringf = "" ;
					}
					 // Stored so that qdtdsbOnClickListener, its confirm action, can close it.
					 dialog= FragDiaQDTD.initShowDialog(getActivity(), qdtdsbOnClickListener,stringf," ", getResources().getString(R.string.tuidingshibai), false);
					dismissDialog();
					super.onErrorListener(error);
				}
			});
		}
	};
	
	private View.OnClickListener qdtdsbOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(dialog!=null){
				dialog.dismissAllowingStateLoss();
			}
			
		}
	};
	
	private View.OnClickListener qdlistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "click_cancel_success");
			Intent intent=new Intent(getActivity(),ActZhuye.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing home screen to the front and removes
			// the activities above it, rather than stacking a new copy; finish then closes this
			// one as well.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			getActivity().finish();
		}
	};
	private View.OnClickListener tdOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "click_certificate_cancel");
			if(mResponse==null){
				return;
			}
			// Only the first space-separated part of the order date is kept. For example, "D T"
			// gives "D".
			String[] split = mResponse.getOrderDate().split(" ");
			String stringf = null;
			if(mResponse!=null){
				String str=split[0];
				String strf=mResponse.getMealTime();
				String str1 = mResponse.getPeople();
				String str2=getString(R.string.jcpzgcw);
				// Produces "<date> <mealTime> [<people><jcpzgcw text>", shown as the confirm
				// dialog's second line.
				stringf = str+" "+strf+" ["+str1+str2 ;
			}else{
				 stringf = "" ;
			}
			// The confirm dialog has a cancel button: the merchant name is the single-line
			// message, and the date, time and people form the second line.
			dialog=FragDiaQDTD.initShowDialog(getActivity(), qdtdOnClickListener,mResponse.getMerchantName(),stringf, getResources().getString(R.string.frag_dia_td), true);
		}
	};
	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.frag_jcpz_jcpz);
	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(), "pv_certificate");
		super.onResume();
	}
	
	private void requestOrderDetailData() {
		JSONObject jsonP=new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("order_no", mOrderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/user_order_detail", jsonP,EOrder.class,new IVolleyResponse<EOrder>(){

			@Override
			public void onResponse(EOrder response) {
				if(getActivity()==null || response==null){
					return;
				}
				dismissDialog();
				mResponse=response;
				// An is_cancel value of "0" hides the cancel button; any other value shows it.
				if(response.getIs_cancel().equals("0")){
					tdBT.setVisibility(View.GONE);
				}else{
					tdBT.setVisibility(View.VISIBLE);
				}
				initData(response);
			}
			
			@Override
			public void onErrorListener(VolleyError error) {
				super.onErrorListener(error);
				dismissDialog();
			}
		});
	}

	/**
	 * Each of the first three lines puts its value after the plain text, coloured #F4AE35 through
	 * Html.fromHtml. The single StringBuilder is emptied between lines.
	 */
	private void initData(EOrder response) {
		StringBuilder sb=new StringBuilder();
		sb.append(response.getMerchantName());
		sb.append("  ");
		sb.append("<font color='#F4AE35'>");
		sb.append(response.getTableName());
		sb.append("</font>");
		mJCDZ.setText(Html.fromHtml(sb.toString()));
		sb.delete(0, sb.length());
		sb.append(response.getOrderDate());
		sb.append("  ");
		sb.append("<font color='#F4AE35'>");
		sb.append(response.getMealTime());
		sb.append("</font>");
		mJCSJ.setText(Html.fromHtml(sb.toString()));
		sb.delete(0, sb.length());
		sb.append("<font color='#F4AE35'>");
		sb.append(response.getPeople());
		sb.append("</font>");
		// A people value of exactly "10" uses the _s_ge_bz string; every other count uses _s_ge.
		if(response.getPeople().equals(String.valueOf(10))){
			mCW.setText(Html.fromHtml(getString(R.string._s_ge_bz,sb.toString())));
		}else{
			mCW.setText(Html.fromHtml(getString(R.string._s_ge,sb.toString())));
		}
		int width = (int) getResources().getDimension(R.dimen.erweima_width);
		// The QR code encodes the order's validation value, drawn square at the erweima_width
		// dimension.
		mEWM.setImageBitmap(QrEncoder.qrEncode(response.getValidation(), width, 1));
		String str=getString(R.string.ycsjjcpz);
		String strf=response.getMealTime();
		// The window runs from the meal time to 40 minutes later, as computed by
		// DateUtil.addMinites. The text reads ycsjjcpz, start, "-", end, qzsdcjcpz.
		String str1 = DateUtil.addMinites(response.getMealTime(), 40);
		String str2=getString(R.string.qzsdcjcpz);
		mTS1.setText(str+strf+"-"+str1+str2);
	}

}
