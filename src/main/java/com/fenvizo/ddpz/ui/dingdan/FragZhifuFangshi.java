/*
 * Lets the user pick Alipay or WeChat for the order set by setOrderNo, then asks v1/order_pay_sign
 * for a signed payment body with pay_type 1 or 2. Both paths disable the tapped option and show a
 * progress dialog while the request runs. On success the Alipay body goes to AlipayAPI with the
 * Handler from setHandler, and the WeChat body is handed to the WeChat loading screen; either way
 * this dialog then closes. setOrderNo and setHandler must run before a tap, since the click
 * handlers read those fields only then.
 */
package com.fenvizo.ddpz.ui.dingdan;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ActGuide;
import com.base.FragFullScreeDialog;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EAlipayBody;
import com.fenvizo.ddpz.entity.EWxPaySignBody;
import com.brivirix.alipay.AlipayAPI;
import com.brivirix.amm.FragWeiXinLoading;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式：微信或是支付宝
 */
public class FragZhifuFangshi extends FragFullScreeDialog {
    public enum FragZhiFangShi {
        WEIXIN,
        ZHIFUBAO
    }

    /**
     * Sent as order_no; null until setOrderNo is called.
     */
    private String mOrderNo;
    private View weixin;
    private View zhifubao;
    /**
     * Handed unchanged to AlipayAPI.alipay; stays null if setHandler is never called.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_zhifufangshi, container, false);
        zhifubao = view.findViewById(R.id.frag_zffs_zhifubao);
        zhifubao.setOnClickListener(zhifubaoOnClickListener);
        weixin = view.findViewById(R.id.frag_zffs_weixin);
        weixin.setOnClickListener(weixinOnClickListener);
        return view;
    }

    private View.OnClickListener zhifubaoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(), "click_pay_alipay");
            // Disabled so repeat taps can't send a second sign request. Only a failed or empty
            // answer enables it again.
            zhifubao.setEnabled(false);
            showDialog();
            // A JSONException here is only printed, so the request is still sent with whatever
            // fields were put.
            JSONObject jsonP = new JSONObject();
            try {
                jsonP.put("kid", MApplication.getUSER().getKid());
                jsonP.put("order_no", mOrderNo);
                jsonP.put("pay_type", "1");// 支付宝1 微信2
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            GetDataManager.post("v1/order_pay_sign", jsonP, EAlipayBody.class,
                    new IVolleyResponse<EAlipayBody>() {
                        @Override
                        public void onResponse(EAlipayBody response) {
                            // A null body is handled like an error: the progress dialog closes so
                            // the user can tap again.
                            if (response == null) {
                                zhifubao.setEnabled(true);
                                dismissDialog();
                                return;
                            }
                            // If the fragment has been detached by the time the answer arrives,
                            // nothing further is done.
                            if (getActivity() == null) {
                                return;
                            }
                            dismissDialog();
                            AlipayAPI.INSTANCE.alipay(getActivity(), response, mHandler);
                            // Closed after the hand-off to Alipay; state loss is allowed because
                            // this callback arrives asynchronously, possibly after the activity
                            // saved its state.
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onErrorListener(VolleyError error) {
                            // The view is null-checked before it is re-enabled, and then the base
                            // error handling in IVolleyResponse runs.
                            if (zhifubao != null) {
                                zhifubao.setEnabled(true);
                            }
                            dismissDialog();
                            super.onErrorListener(error);
                        }
                    });
        }
    };
    private View.OnClickListener weixinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(), "click_pay_weixin");
            // Same repeat-tap guard as the Alipay option, applied to the WeChat button.
            weixin.setEnabled(false);
            showDialog();
            JSONObject jsonP = new JSONObject();
            try {
                jsonP.put("kid", MApplication.getUSER().getKid());
                jsonP.put("order_no", mOrderNo);
                jsonP.put("pay_type", "2");// 支付宝1 微信2
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            GetDataManager.post("v1/order_pay_sign", jsonP, EWxPaySignBody.class,
                    new IVolleyResponse<EWxPaySignBody>() {
                        @Override
                        public void onResponse(EWxPaySignBody response) {
                            if (response == null) {
                                weixin.setEnabled(true);
                                dismissDialog();
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            dismissDialog();
                            Bundle bundle = new Bundle();
                            // Sets the shared static request kind to PAYREQ before launching the
                            // loading screen; the share dialog in FragDiaFHB sets REQ through the
                            // same field.
                            FragWeiXinLoading.WeiXinReq = FragWeiXinLoading.PAYREQ;
                            // The signed body travels as a Parcelable under the key wxpaysignbody.
                            bundle.putParcelable("wxpaysignbody", response);
                            ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_WEIXINLOADING);
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onErrorListener(VolleyError error) {
                            if (weixin != null) {
                                weixin.setEnabled(true);
                            }
                            dismissDialog();
                            super.onErrorListener(error);
                        }
                    });
        }
    };

    /**
     * Shows the dialog with no tag and returns it so the caller can set the order number and
     * handler.
     */
    public static FragZhifuFangshi initShowDialog(FragmentActivity act) {
        FragZhifuFangshi frag = new FragZhifuFangshi();
        frag.show(act.getSupportFragmentManager(), null);
        return frag;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
