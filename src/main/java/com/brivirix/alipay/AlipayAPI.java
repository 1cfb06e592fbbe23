/*
 * Builds a signed Alipay order string from the server-supplied EAlipayData and hands it to the
 * Alipay SDK's PayTask on a new background thread. Each field is appended as key="value", with
 * pairs joined by &, and the whole string is signed with the private key carried in the same data.
 * The encoded signature and sign_type are added last. The SDK's result string reaches the caller
 * only later, as a Message on the given Handler with what set to SDK_PAY_FLAG.
 */
package com.brivirix.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.SignUtils;
import com.alipay.sdk.app.PayTask;
import com.fenvizo.ddpz.entity.EAlipayBody;
import com.fenvizo.ddpz.entity.EAlipayData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public enum AlipayAPI {

	INSTANCE;

	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;

	public void alipay(final Activity act, EAlipayBody response, final Handler handler) {

		EAlipayData data = response.getAlipay_data();

		StringBuilder orderInfoSB = new StringBuilder();

		orderInfoSB.append("partner=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getPartner());
		orderInfoSB.append("\"");

		orderInfoSB.append("&seller_id=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getSeller());
		orderInfoSB.append("\"");

		orderInfoSB.append("&out_trade_no=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getTradeNO());
		orderInfoSB.append("\"");

		orderInfoSB.append("&subject=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getProductName());
		orderInfoSB.append("\"");

		orderInfoSB.append("&body=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getProductDescription());
		orderInfoSB.append("\"");

		orderInfoSB.append("&total_fee=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getAmount());
		orderInfoSB.append("\"");

		orderInfoSB.append("&notify_url=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getNotifyURL());
		orderInfoSB.append("\"");

		orderInfoSB.append("&service=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getService());
		orderInfoSB.append("\"");

		orderInfoSB.append("&payment_type=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getPaymentType());
		orderInfoSB.append("\"");

		orderInfoSB.append("&_input_charset=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getInputCharset());
		orderInfoSB.append("\"");

		orderInfoSB.append("&it_b_pay=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getItBPay());
		orderInfoSB.append("\"");

		orderInfoSB.append("&return_url=");
		orderInfoSB.append("\"");
		orderInfoSB.append(data.getShowUrl());
		orderInfoSB.append("\"");

		// The signature covers the string exactly as built up to here, so any change to an earlier
		// field, its order or its quoting changes what is signed. The sign and sign_type pairs
		// appended below are not part of the signed content.
		String singInfo = SignUtils.sign(orderInfoSB.toString(), data.getPrivateKey());

		// UTF-8 is always supported on Java, so the catch is not expected to run; if it did, the
		// unencoded signature would be appended as is.
		try {
			singInfo = URLEncoder.encode(singInfo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		orderInfoSB.append("&sign=\"");
		orderInfoSB.append(singInfo);
		// Unlike the earlier pairs, which carry their & as a prefix, this & is a suffix that joins
		// sign to the following sign_type pair.
		orderInfoSB.append("\"&");

		orderInfoSB.append("sign_type=");
		orderInfoSB.append("\"RSA\"");

		final String payInfo = orderInfoSB.toString();

		// PayTask.pay blocks until the Alipay flow returns, so it runs off the calling thread; the
		// result is never returned directly.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(act);
				String result = alipay.pay(payInfo);
				// obj holds the raw result string from pay, and receivers tell it apart by what.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
