/*
 * Receives WeChat SDK callbacks. Both onCreate and onNewIntent hand the launching intent to the
 * IWXAPI, which then calls onResp. For pay responses, onResp logs the response as JSON to a file,
 * stores success or failure under the "zhifuzhuangtai" preference using FragDingDan's constants,
 * and closes the activity. A bare View keeps the screen blank while this happens.
 */
package com.fenvizo.ddpz.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.ActBase;
import com.fenvizo.ddpz.ui.dingdan.FragDingDan;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.brivirix.amm.WeiXinAPI;
import com.utils.db.ConfigPreferences;
import com.utils.tools.FileUtils;

public class WXPayEntryActivity extends ActBase implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = new View(this);
		v.setBackground(null);
		setContentView(v);

		WeiXinAPI.INSTANCE.getIWXAPI(this).handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Updated so that later getIntent calls see this intent and not the one that first started
		// the activity.
		setIntent(intent);
		WeiXinAPI.INSTANCE.getIWXAPI(this).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response type
		if (resp == null || resp.getType() != 5) {
			return;
		}

		FileUtils.logToFile(new Gson().toJson(resp), "ddpz_pay_log.txt");

		// Only 0 and -1 write the preference. A cancel (-2) finishes without writing, leaving any
		// earlier value in place. Any other code neither writes nor finishes, so the blank
		// activity stays open.
		switch (resp.errCode) {
		case 0:
			// 成功
			ConfigPreferences.putInt("zhifuzhuangtai", FragDingDan.ZHIFU_SUCCESS);
			finish();
			break;
		case -1:
			// 错误
			ConfigPreferences.putInt("zhifuzhuangtai", FragDingDan.ZHIFU_FAILED);
			finish();
			break;
		case -2:
			// 用户取消
			finish();
			break;
		default:
			break;
		}
	}
}
