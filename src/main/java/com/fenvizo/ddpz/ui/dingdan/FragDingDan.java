/*
 * Shows a booked order and drives its payment before a deadline. The order and the merchant come
 * from the launching Intent in onCreate, and onActivityCreated fills the views and starts a
 * countdown whose callbacks decrement HANDLER_TIMER. Payment goes through FragZhifuFangshi, which
 * is given mHandler. The Alipay result that comes back is saved under the preference
 * "zhifuzhuangtai" and consumed once by showZhifuStatusDialog, which also runs on every resume.
 * Picking a coupon returns through onActivityResultListener, and the amount is then recalculated
 * on the server.
 */
package com.fenvizo.ddpz.ui.dingdan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.PayResult;
import com.base.ActBase;
import com.base.ActGuide;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IActivityResultListener;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.brivirix.alipay.AlipayAPI;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMerchant;
import com.fenvizo.ddpz.entity.EOrder;
import com.fenvizo.ddpz.entity.EOrderBookBody;
import com.fenvizo.ddpz.entity.EQueRenYHQ;
import com.fenvizo.ddpz.entity.EVoucher;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.fenvizo.ddpz.ui.wodedingdan.FragDDChaoshi;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.utils.db.ConfigPreferences;
import com.utils.tools.FileUtils;
import com.utils.tools.TimeCompute;
import com.utils.widget.HandlerWeak;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受一个订单bean，订单预约
 */
public class FragDingDan extends FragBase implements HandlerWeak.HandlerCallback, IActivityResultListener, FragZhifu.IZhiFuQueRen {
	/**
	 * Status codes written to the preference "zhifuzhuangtai". ZHIFU_NONE is only the default used
	 * when nothing is stored.
	 */
	public static final int ZHIFU_FAILED = 0;
	public static final int ZHIFU_SUCCESS = 1;
	public static final int ZHIFU_QUERENZHONG = 2;
	public static final int ZHIFU_NONE = 3;
	protected TextView dcrTv;
	protected TextView jcdzTv;
	protected TextView jcsjTv;
	protected TextView cwTv;
	protected TextView djTv;
	protected TextView fukuantishi;
	protected TextView yhqTv;
	protected TextView Tvddjg;
	protected TextView Tvquzhifu;
	protected TextView TvBottomddjg;
	//支付结果记录电子文档
	public static final String LOG_PAY_TXTNAME="ddpz_pay_log.txt";
	//一个订单多长时间失效
	public static final int TIMER_SECONDS=MApplication.getLoadingBody().getOrderTimeout();
	
	protected EOrder mOrder;
	protected HandlerWeak mHandlerWeak;
	protected StringBuilder mTimerSb;
	private String tishiQian;
	/**
	 * Seconds left to pay, starting at TIMER_SECONDS. getTime decrements it, and a value of 0
	 * means the order has expired, which is checked in hanleCallBackMessage and
	 * showZhifuStatusDialog.
	 */
	protected int HANDLER_TIMER = TIMER_SECONDS;
	protected EVoucher mVoucher;
	private EOrderBookBody mResponse;
	private EMerchant mEmerchant;

	/**
	 * Receives the payment result, since creatQuzhifuL passes this handler to the payment-method
	 * dialog.
	 */
	protected HandlerWeak mHandler = new HandlerWeak(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AlipayAPI.SDK_PAY_FLAG: {
				// The raw result string in msg.obj is parsed, and the parsed result is logged to
				// LOG_PAY_TXTNAME before its status is read.
				PayResult payResult = new PayResult((String) msg.obj);
				// 记录支付结果到文本中
				FileUtils.logToFile(new Gson().toJson(payResult),LOG_PAY_TXTNAME);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					ConfigPreferences.putInt("zhifuzhuangtai", ZHIFU_SUCCESS);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
					// 最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ConfigPreferences.putInt("zhifuzhuangtai", ZHIFU_QUERENZHONG);
					}else {
						ConfigPreferences.putInt("zhifuzhuangtai", ZHIFU_FAILED);
					}
				}
				
				// If the fragment is not resumed, the stored status stays in preferences, and the
				// showZhifuStatusDialog call in onResume displays it later.
				if (isResumed()) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showZhifuStatusDialog();
						}
					});
				}
				break;
			}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent data is read here, before any view exists. initData runs only in
		// onActivityCreated, once initContainerView has created the views.
		initIntentData(savedInstanceState);
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_dingdan_content, container, false);
		dcrTv = (TextView) view.findViewById(R.id.frag_dingdan_dcrtv);
		jcdzTv = (TextView) view.findViewById(R.id.frag_dingdan_jcdztv);
		jcsjTv = (TextView) view.findViewById(R.id.frag_dingdan_jcsjtv);
		cwTv = (TextView) view.findViewById(R.id.frag_dingdan_cwtv);
		djTv = (TextView) view.findViewById(R.id.frag_dingdan_djtv);
		fukuantishi = (TextView) view.findViewById(R.id.frag_dingdan_fukuantis);
		yhqTv = (TextView) view.findViewById(R.id.frag_dingdan_yhqtv);
		yhqTv.setOnClickListener(yhqOnClickListener);
		Tvddjg = (TextView) view.findViewById(R.id.frag_dingdan_jiagetv);
		TvBottomddjg=(TextView)view.findViewById(R.id.frag_dingdan_bottom_jiagetv);
		Tvquzhifu = (TextView) view.findViewById(R.id.frag_dingdan_quzhifutv);
		Tvquzhifu.setOnClickListener(creatQuzhifuL());
		return view;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.dd);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an "orderbook" extra the views stay empty and the countdown never starts.
		if (mResponse != null) {
			initData(mResponse.getOrder());
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(),"pv_order");
		super.onResume();
		// Displays any payment status stored while the screen was paused or hidden.
		showZhifuStatusDialog();
	}

	/**
	 * Set as the confirm listener on the success dialog. It opens the next screen with the order
	 * number and closes this one.
	 */
	public void onQuerenClick() {
		Bundle bundle = new Bundle();
		bundle.putString("order_no", mOrder.getOrderNo());
		ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_JCPZ);
		getActivity().finish();
	}

	@Override
	public void hanleCallBackMessage() {
		// getTime is what decrements HANDLER_TIMER, so the remaining time drops only while
		// callbacks keep arriving. At 0 pending messages are removed, and the timeout dialog is
		// shown only if the fragment is resumed.
		if (HANDLER_TIMER > 0) {
			fukuantishi.setText(Html.fromHtml(getTime()));
		} else {
			mHandlerWeak.removeMessages(0);
			if (isResumed()) {
				FragDDChaoshi.initShowDialog(getActivity());
			}
		}
	}

	/**
	 * 使用优惠券返回
	 */
	@Override
	public void onActivityResultListener(int requestCode, int resultCode, Intent data) {
		// Only the coupon request code with non-null data is handled. The coupon arrives as JSON
		// under "vocher" and is ignored if empty.
		if (requestCode == IntentConstant.RequestCode.YHQ && data != null) {
			String yhq = data.getStringExtra("vocher");
			if (!TextUtils.isEmpty(yhq)) {
				// 优惠券 的名称
				mVoucher = new Gson().fromJson(yhq, EVoucher.class);
				String voucherName = mVoucher.getVoucherName();
				String s = mVoucher.getCash() + getString(R.string.rmbyuan);
				yhqTv.setText(Html.fromHtml(voucherName + "  <font color='#F4AE35'>" + s + "</font>"));
				// 当使用优惠券返回之后 重新计算订单金额
				if (mOrder != null) {
					reqeustQueRenYHQData();
				}
			}
		}
		
	}
	/**
	 * 有可能 支付有问题时 会弹框都弹框
	 */
	private void showZhifuStatusDialog() {
		// The status is read and then removed, so each payment result produces at most one dialog.
		int result = ConfigPreferences.getInt("zhifuzhuangtai", ZHIFU_NONE);
		ConfigPreferences.remove("zhifuzhuangtai");
		//当倒计时已经是0点时 即使调用支付成功了 也弹出超时的弹框 除非再支付过一次 
		if (HANDLER_TIMER==0&&result!=ZHIFU_SUCCESS) {
			FragDDChaoshi.initShowDialog(getActivity());
		}else if (result==ZHIFU_SUCCESS) {
			// mHandlerWeak exists only after initData has run, hence the null check before
			// stopping the countdown.
			if (mHandlerWeak != null) {
				mHandlerWeak.removeMessages(0);
			}
			Tvquzhifu.setText(R.string.zhifuchenggong);
			Tvquzhifu.setEnabled(false);
			// FragZhifu reads this static status to pick its content, so it must be set before
			// initShowDialog.
			FragZhifu.ZHIFU_ZHUANGTAI=FragZhifu.ZHIFU_SUCCESS;
			FragZhifu fragZhifu=FragZhifu.initShowDialog(getActivity());
			fragZhifu.setQuerenListener(this);
		}else if (result==ZHIFU_FAILED) {
				FragZhifu.ZHIFU_ZHUANGTAI=FragZhifu.ZHIFU_FAILED;
				FragZhifu.initShowDialog(getActivity());
		}else if (result==ZHIFU_QUERENZHONG) {
			// A pending confirmation disables the pay button but shows no dialog.
			Tvquzhifu.setText(R.string.querenzhong);
			Tvquzhifu.setEnabled(false);
		}
	}
	/**
	 * 请求确认优惠券的数据
	 */
	private void reqeustQueRenYHQData() {
		// Sends the user kid, the order number and the chosen voucher id. The returned amount
		// replaces both price labels.
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("order_no", mOrder.getOrderNo());
			jsonP.put("voucher_id", mVoucher.getVoucher_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/order_voucher_use", jsonP, EQueRenYHQ.class, new IVolleyResponse<EQueRenYHQ>() {
			@Override
			public void onResponse(EQueRenYHQ response) {
				Tvddjg.setText(response.getAmount());
				TvBottomddjg.setText(response.getAmount());
			}
		});
	}
	/**
	 * Returns an empty string when detached. Otherwise it builds the hint, a line break, and a
	 * formatted sentence that holds the remaining time in a colored font.
	 */
	private String getTime() {
		if (mTimerSb == null) {
			mTimerSb = new StringBuilder();
		}
		if (getActivity()==null) {
			return "";
		}
		mTimerSb.delete(0, mTimerSb.length());
		mTimerSb.append("<font color='#F4AE35'>");
		// Pre-decrement: with HANDLER_TIMER at 60, the value 59 is formatted, so the first tick
		// already shows one second less.
		mTimerSb.append(TimeCompute.jisuanshijian(--HANDLER_TIMER));
		mTimerSb.append("</font>");
		String zfsj = getString(R.string.qz_s_nwczf, mTimerSb.toString());
		mTimerSb.delete(0, mTimerSb.length());
		mTimerSb.append(zfsj);
		if (TextUtils.isEmpty(tishiQian)) {
			tishiQian = getString(R.string.zwpzrsjdwqbnpzcg);
		}
		mTimerSb.insert(0, "<br />");
		mTimerSb.insert(0, tishiQian);
			return mTimerSb.toString();
	}

	/**
	 * 初始化intent的数据
	 */
	protected void initIntentData(Bundle savedInstanceState) {
		// Reads "emerchant" and "orderbook" from the activity's Intent. mOrder stays null when
		// "orderbook" is missing.
		Intent intent = getActivity().getIntent();
		mEmerchant = intent.getParcelableExtra("emerchant");
		mResponse = intent.getParcelableExtra("orderbook");
		if (mResponse != null) {
			mOrder = mResponse.getOrder();
		}
	}

	protected View.OnClickListener creatQuzhifuL() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until an order has been loaded.
				if (mResponse == null || mOrder == null) {
					return;
				}
				Map<String,String> map_value=new HashMap<String, String>();
				map_value.put("price", mOrder.getPaid());
				MobclickAgent.onEventValue(getActivity(), "click_order_pay", map_value,0);
				FragZhifuFangshi dialog = FragZhifuFangshi.initShowDialog(getActivity());
				// Handing over mHandler is what sends the payment result back to handleMessage
				// above.
				dialog.setHandler(mHandler);
				dialog.setOrderNo(mOrder.getOrderNo());
			}
		};
	}

	/**
	 * 更改各个控件的显示
	 */
	private void initData(EOrder order) {
		// mEmerchant must be set here, because its merchant name is read without a null check.
		dcrTv.setText(MApplication.getUSER().getNickName());
		StringBuilder colorSB = new StringBuilder();
		// 为餐厅名称 和 就餐区域的 字体修改颜色
		colorSB.append(mEmerchant.getMerchantName());
		colorSB.append("  ");
		colorSB.append("<font color='#F4AE35'>");
		colorSB.append(order.getTableName());
		colorSB.append("</font>");
		jcdzTv.setText(Html.fromHtml(colorSB.toString()));
		// 更改就餐时间
		colorSB.delete(0, colorSB.length());
		colorSB.append(order.getOrderDate());
		colorSB.append("  ");
		colorSB.append("<font color='#F4AE35'>");
		colorSB.append(order.getMealTime());
		colorSB.append("</font>");
		jcsjTv.setText(Html.fromHtml(colorSB.toString()));
		// 修改就餐人数
		colorSB.delete(0, colorSB.length());
		colorSB.append("<font color='#F4AE35'>");
		colorSB.append(order.getPeople());
		colorSB.append("</font>");
		// The people count is parsed as an integer, and a value of exactly 10 selects a different
		// label format.
		if (Integer.valueOf(order.getPeople()) == 10) {
			cwTv.setText(Html.fromHtml(getString(R.string._s_ge_bz, colorSB.toString())));
		} else {
			cwTv.setText(Html.fromHtml(getString(R.string._s_ge, colorSB.toString())));
		}
		// 修改订金信息
		colorSB.delete(0, colorSB.length());
		colorSB.append("<font color='0xF4AE35'>");
		colorSB.append(order.getPrice());
		colorSB.append(getString(R.string.rmbyuan));
		colorSB.append("</font>");
		colorSB.append("<font color='#3c3c3c'>");
		colorSB.append(getString(R.string.dd_mr));
		colorSB.append("</font>");
		djTv.setText(Html.fromHtml(colorSB.toString()));
		// 最下面的支付 金额
		Tvddjg.setText(order.getPaid());
		TvBottomddjg.setText(order.getPaid());
		//是否可以使用优惠券  
		if (order.getIsVoucher()==0) {//不可以使用
			yhqTv.setHint(R.string.wuyouhuiquan);
			yhqTv.setEnabled(false);
		}
		if(order.getUseVoucher() == 1){//使用优惠券
			colorSB.delete(0, colorSB.length());
			colorSB.append(order.getVoucherName());
			colorSB.append("  ");
			colorSB.append("<font color='#F4AE35'>");
			colorSB.append(order.getVoucherCash());
			colorSB.append(getString(R.string.rmbyuan));
			colorSB.append("</font>");
			yhqTv.setText(Html.fromHtml(colorSB.toString()));
		}
		fukuantishi.setVisibility(View.VISIBLE);
		// The countdown handler is created only here, and message 0 starts it, so the first tick
		// happens after all the views are filled.
		mHandlerWeak = new HandlerWeak(getActivity());
		mHandlerWeak.addCallBackListener(this);
		mHandlerWeak.sendEmptyMessage(0);
	}

	private View.OnClickListener yhqOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "click_order_coupon");
			// The host must be an ActBase. This fragment registers itself for results before
			// launching the coupon picker with the people count.
			ActBase activity = (ActBase) getActivity();
			activity.addOnActivityResultListener(FragDingDan.this);
			Bundle bundle = new Bundle();
			bundle.putString("people", mOrder.getPeople());
			ActGuide.goForResultBundle(activity, bundle, IntentConstant.RequestCode.YHQ, ActGuide.FRAG_YHQ);
		}
	};
}
