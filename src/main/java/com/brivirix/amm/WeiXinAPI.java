/*
 * An enum singleton holds one IWXAPI that is created lazily, registered with APP_ID, and shared by
 * the share path, the pay path and getIWXAPI. Each path goes through init, which creates and
 * registers the API only while it is still null. After that, init ignores the contexts passed in.
 * sendReq wraps a URL, title, description and resource thumbnail into a webpage message.
 * sendPayReq copies signed pay data field by field into a PayReq.
 */
package com.brivirix.amm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvizo.ddpz.entity.EWxPayData;
import com.fenvizo.ddpz.entity.EWxPaySignBody;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.tools.BitmapUtil;

public enum WeiXinAPI {

	INSTANCE;

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	/**
	 * This stays null until the first init call and is then reused by every caller.
	 */
	private IWXAPI api;

	private void init(Context context) {

		if (api == null) {

			api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp(APP_ID);
		}
	}

	/**
	 * Runs init first, so a pay answer reaching a restarted app (no request sent in this process)
	 * has an API too.
	 */
	public IWXAPI getIWXAPI(Context context) {
		init(context);
		return api;
	}

	protected boolean sendReq(Context context, String title, String content,
			String url, int resId) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		msg.thumbData = BitmapUtil.Bitmap2Bytes(bmp);


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the current time in milliseconds, so two sends in the same
		// millisecond get the same id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (api == null) {
			init(context);
		}
		return api.sendReq(req);
	}

	
	protected void sendPayReq(Context context,EWxPaySignBody response) {
		
		// A null body sends nothing and skips init.
		if(response!=null){
			
			init(context);

			PayReq request = new PayReq();
			
			EWxPayData wxpay_data = response.getWxpay_data();
			
			// The appId comes from the pay data, not from APP_ID.
			request.appId = wxpay_data.getAppid();
			request.partnerId = wxpay_data.getPartnerid();
			request.prepayId= wxpay_data.getPrepayid();
			request.packageValue = wxpay_data.getPackager();
			request.nonceStr= wxpay_data.getNoncestr();
			request.timeStamp= wxpay_data.getTimestamp();
			request.sign= wxpay_data.getSign();
			
			// The boolean result of sending is dropped here, unlike in sendReq, which returns it.
			api.sendReq(request);
		}
		
	}
}
