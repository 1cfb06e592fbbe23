/*
 * Order detail screen opened from the order list. It reuses FragDingDan's views but fills them
 * from a server lookup of an existing order. The order number comes from the launching intent's
 * extras, and the detail request posts it with the user's kid. The reply is stored in mOrder and
 * drawn by initData. The pay button opens the payment-method dialog with the same order number and
 * mHandler. The remaining pay time leads either to the timeout dialog or to a countdown through
 * HandlerWeak.
 */
package com.fenvizo.ddpz.ui.wodedingdan;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EOrder;
import com.fenvizo.ddpz.ui.dingdan.FragDingDan;
import com.fenvizo.ddpz.ui.dingdan.FragZhifuFangshi;
import com.brivirix.volley.VolleyError;
import com.utils.widget.HandlerWeak;

import org.json.JSONException;
import org.json.JSONObject;

public class FragDDFromWDDD extends FragDingDan {
	private String mOrderNo;
	@Override
    protected void initIntentData(Bundle savedInstanceState)
    {
        Bundle bundle = getActivity().getIntent().getExtras();
        // Without extras no request is sent and mOrderNo stays null, so the screen keeps its
        // unfilled views.
        if (bundle != null)
        {
            mOrderNo = bundle.getString("order_no");
            RequestDatafromWDDD();
        }
    }
	@Override
    protected void setTitleView(ViewTitle titleView)
    {
        titleView.setZhongJianText(R.string.dd);
    }
	@Override
    protected View.OnClickListener creatQuzhifuL()
    {
        return new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                FragZhifuFangshi dialog = FragZhifuFangshi.initShowDialog(getActivity());
                dialog.setHandler(mHandler);
                dialog.setOrderNo(mOrderNo);

            }
        };
    }
	 private void RequestDatafromWDDD() // 从我的订单点进来
	    {
	        JSONObject jsonP = new JSONObject();
	        try
	        {
	        	jsonP.put("kid", MApplication.getUSER().getKid());
	        	jsonP.put("order_no",mOrderNo);
	        } catch (JSONException e)
	        {
	            e.printStackTrace();
	        }
	        // The body is posted even if a put failed, because the exception is only printed.
	        GetDataManager.post("v1/user_order_detail", jsonP, EOrder.class, new IVolleyResponse<EOrder>()
	        {

	            public void onResponse(EOrder response)
	            {
	            	// Skips all view work if the fragment has left its activity before the reply
	            	// arrives.
	            	if(getActivity()!=null){
	            		dismissDialog();
		                if (response != null)
		                {
		                	mOrder = response;
		                    initData(response);
		                }
	            	}
	            }

	            @Override
	            public void onErrorListener(VolleyError error)
	            {
	                super.onErrorListener(error);
	                dismissDialog();
	            }
	        });
	    }
	 /**
	     * 显示页面内容
	     */
	    private void initData(EOrder order)
	    {
	    	if(getActivity()!=null){
	    		dcrTv.setText(MApplication.getUSER().getNickName());
		        StringBuilder colorSB = new StringBuilder();
		        colorSB.append(order.getMerchantName()).append("  ").append("<font color='#F4AE35'>")
		               .append(order.getTableName()).append("</font>");
		        jcdzTv.setText(Html.fromHtml(colorSB.toString()));// 就餐地址
		        // One builder is reused for every field, and it is emptied before each new string
		        // so earlier text does not leak into the next view.
		        colorSB.delete(0, colorSB.length());
		        colorSB.append(order.getOrderDate()).append("  ").append("<font color='#F4AE35'>")
		               .append(order.getMealTime()).append("</font>");
		        jcsjTv.setText(Html.fromHtml(colorSB.toString()));// 就餐时间
		        colorSB.delete(0, colorSB.length());
		        colorSB.append("<font color='#F4AE35'>").append(order.getPeople()).append("</font>");
		        // A count of exactly ten picks the _s_ge_bz string; any other count uses _s_ge.
		        if (Integer.valueOf(order.getPeople()) == 10)
		        {
		            cwTv.setText(Html.fromHtml(getString(R.string._s_ge_bz, colorSB.toString())));// 餐位
		        } else
		        {
		            cwTv.setText(Html.fromHtml(getString(R.string._s_ge, colorSB.toString())));// 餐位
		        }
		        colorSB.delete(0, colorSB.length());
		        colorSB.append("<font color='0xF4AE35'>").append(order.getPrice()).append(getString(R.string.rmbyuan)).append("</font>").append("<font color='#3c3c3c'>") // 套餐单价
		               .append(getString(R.string.dd_mr)).append("</font>");
		        djTv.setText(Html.fromHtml(colorSB.toString()));
		        Tvddjg.setText(order.getPaid()); // 订单价格
		        TvBottomddjg.setText(order.getPaid());
		        // With isVoucher 0 the coupon field is disabled, and it gets the no-coupon hint
		        // only when no coupon is used. A used coupon still has its name and value written
		        // below.
		        if (order.getIsVoucher() == 0)
		        {
		            if (order.getUseVoucher() == 0)
		            {
		                yhqTv.setHint(R.string.wuyouhuiquan);
		            }
		            yhqTv.setEnabled(false); // 不可点击
		        }
		        if (order.getUseVoucher() == 1)
		        {
		            colorSB.delete(0, colorSB.length());
		            colorSB.append(order.getVoucherName()).append("  ").append("<font color='#F4AE35'>").append(order.getVoucherCash() + getString(R.string.rmbyuan)).append("</font>");
		            yhqTv.setText(Html.fromHtml(colorSB.toString()));
		        }
		        // 倒计时
		        HANDLER_TIMER = TIMER_SECONDS - (int) (order.getServerStamp() - order.getOrderStamp());
		        // The remaining time is TIMER_SECONDS minus the order's age by the server clock.
		        // For example, a limit of 900 with stamps 300 apart leaves 600 and starts the
		        // countdown, while stamps 1000 apart give -100 and take the timeout branch.
		        if (HANDLER_TIMER <= 0)
		        {
		            // 提示付款超时
		            if (isResumed())
		            {
		                FragDDChaoshi.initShowDialog(getActivity());
		            }
		        } else
		        {
		            fukuantishi.setVisibility(View.VISIBLE);
		            mHandlerWeak = new HandlerWeak(getActivity());
		            // This fragment is registered as listener before the first message is sent, so
		            // message 0 reaches its callback and starts the countdown.
		            mHandlerWeak.addCallBackListener(this);
		            mHandlerWeak.sendEmptyMessage(0);// 倒计时开始
		        }
	    	}
	        

	    }
}
