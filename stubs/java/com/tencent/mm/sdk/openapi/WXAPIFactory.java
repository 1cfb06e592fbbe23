// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it. A share request is
// accepted and kept for lastShareReqForTest. Any other request is a PayReq, answered as WeChat does:
// <package>.wxapi.WXPayEntryActivity is started with the result, which handleIntent hands to onResp
// as a PayResp; it is unpaid (errCode -1) unless a test called answerPaidForTest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_ERRCODE = "wx_resp_errcode";

	private static volatile boolean sAnswerPaid;
	private static volatile SendMessageToWX.Req sLastShare;

	/** Test hook: makes later PayReqs answer paid (errCode 0) or unpaid (-1). */
	public static void answerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}

	/** Test hook: the last share request sent, or null. */
	public static SendMessageToWX.Req lastShareReqForTest() {
		return sLastShare;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// A share gets no answer in this stub, while WeChat answers a share at the app's
				// .wxapi.WXEntryActivity.
				if (req instanceof SendMessageToWX.Req) {
					sLastShare = (SendMessageToWX.Req) req;
					return true;
				}
				final Intent intent = new Intent();
				intent.setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_ERRCODE, sAnswerPaid ? 0 : -1);
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						app.startActivity(intent);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Any intent here becomes a PayResp passed to onResp; the SDK returns false, and
				// calls no handler, for an intent WeChat did not send.
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
