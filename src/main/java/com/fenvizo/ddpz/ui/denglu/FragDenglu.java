/*
 * Runs a phone-number login: the user types a number, requests a verification code, then logs in
 * with the number and that code. As the number is typed, onTextChanged checks it with isMobileNum
 * and enables or disables the send-code button. A successful code request starts a countdown
 * through mHandlerWeak, and hanleCallBackMessage redraws the button from HANDLER_TIMER on each
 * callback. A successful login saves the returned user, then hands the response to
 * loginResultLogic, which each subclass implements to decide where to go next.
 */
package com.fenvizo.ddpz.ui.denglu;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.ActGuide;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EHead;
import com.fenvizo.ddpz.entity.EUserBody;
import com.google.gson.Gson;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.utils.db.ConfigPreferences;
import com.utils.tools.XToaster;
import com.utils.widget.HandlerWeak;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FragDenglu extends FragBase implements HandlerWeak.HandlerCallback,
		TextWatcher {

	private HandlerWeak mHandlerWeak;
	private EditText mSjhEd;
	private EditText mYzmEd;
	private TextView mFsyzm;
	private TextView YDTK;
	/**
	 * Seconds left before another code can be requested. The send-code click resets it to 60, and
	 * hanleCallBackMessage decrements it once per callback.
	 */
	private int HANDLER_TIMER = 60;
	/**
	 * Buffer created on first use and cleared before each tick, so the countdown label is rebuilt
	 * without a new builder every second.
	 */
	private StringBuilder mTimerSb;
	/**
	 * Suffix placed after the remaining seconds on the button, loaded once in onCreate.
	 */
	private String mschq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mschq = getString(R.string.mscxhq);
		// The handler is tied to the activity, and this fragment is registered so that its
		// messages reach hanleCallBackMessage.
		mHandlerWeak = new HandlerWeak(getActivity());
		mHandlerWeak.addCallBackListener(this);
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_denglu, container, false);
		mSjhEd = (EditText) view.findViewById(R.id.frag_dl_sjh_ed);
		// Watches the phone field so that the send-code button's look and clickability follow each
		// edit.
		mSjhEd.addTextChangedListener(this);
		mYzmEd = (EditText) view.findViewById(R.id.frag_dl_yzm_ed);
		mFsyzm = (TextView) view.findViewById(R.id.frag_dl_hqyzm);
		mFsyzm.setClickable(false);
		YDTK = (TextView) view.findViewById(R.id.frag_dl_tk);
		String hint = getString(R.string.djhqyzmandb);
		// The agreement string receives an opening and a closing font tag as format arguments,
		// then Html.fromHtml renders it with the hint above it, separated by a line break.
		String agreement = getString(R.string.wyydbty_s_ddpzsyxy_s, "<font color='0xF4AE35'>","</font>");
		YDTK.setText(Html.fromHtml(hint + "<br />" + agreement));
		YDTK.setOnClickListener(YDTKOnClickListener);
		mFsyzm.setOnClickListener(fsyzmOnClickListener);
		view.findViewById(R.id.frag_dl_dl).setOnClickListener(
				dlOnClickListener);
		return view;
	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(), "pv_login");
		super.onResume();
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.yanzhengshoujihao);
	}

	private View.OnClickListener YDTKOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.ddpzsyxy));
			bundle.putString("weburl", MApplication.getLoadingBody()
					.getAgreementUrl());
			ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_WEB_DDKJXY);
		}
	};

	private View.OnClickListener fsyzmOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(),"click_captcha");
			// Only checks that the field is not empty here; the number's format is covered by
			// onTextChanged, which toggles whether this button is clickable.
			boolean valid = checkEdIsNotNull(mSjhEd);
			if (!valid) {
				XToaster.show(R.string.qsrsjh);
				return;
			}
			// Restarts the countdown in full. After a finished countdown HANDLER_TIMER is 0, and
			// without this reset the first callback would re-enable the button at once.
			HANDLER_TIMER = 60;
			requestHQYZMData();
		}
	};

	private View.OnClickListener dlOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(),"click_login");
			// Checks run in this order: number present, number in mobile format, code present. The
			// first one that fails shows its toast and stops before any request is sent.
			boolean valid = checkEdIsNotNull(mSjhEd);
			if (!valid) {
				XToaster.show(R.string.qsrsjh);
				return;
			}
			if (!isMobileNum(mSjhEd.getText())) {
				XToaster.show(R.string.qsrzqdsjh);
				return;
			}
			valid = checkEdIsNotNull(mYzmEd);
			if (!valid) {
				XToaster.show(R.string.qsryzmts);
				return;
			}
			requestLoginData();
		}
	};

	/**
	 * Each callback shows the current value and then decrements it. From 60 the button reads 60
	 * plus the suffix and the timer drops to 59, and so on down to 1. At 0 the button is
	 * re-enabled, its label is restored, and pending messages with what 0 are removed.
	 */
	public void hanleCallBackMessage() {
		if (HANDLER_TIMER > 0) {
			mFsyzm.setEnabled(false);
			mFsyzm.setText(null);
			if (mTimerSb == null) {
				mTimerSb = new StringBuilder();
			}
			mTimerSb.delete(0, mTimerSb.length());
			mTimerSb.append(HANDLER_TIMER--);
			mTimerSb.append(mschq);
			mFsyzm.setText(mTimerSb.toString());
		} else {
			mFsyzm.setEnabled(true);
			mFsyzm.setText(R.string.hqyzm);
			mHandlerWeak.removeMessages(0);
		}

	}

	/**
	 * Returns true only for a non-null EditText whose text is non-empty. Whitespace alone counts
	 * as text.
	 */
	public static boolean checkEdIsNotNull(EditText ed) {
		boolean isNotNull = false;
		if (ed != null) {
			String text = ed.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				isNotNull = true;
			}
		}
		return isNotNull;
	}

	/**
	 * 请求获取验证码
	 */
	private void requestHQYZMData() {
		showDialog();
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("phone", mSjhEd.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On success, message 0 is sent to start the countdown. On error, the dialog is closed
		// before the default error handling runs.
		GetDataManager.post("v1/base_get_code", jsonP, EHead.class,
				new IVolleyResponse<EHead>() {
					@Override
					public void onResponse(EHead response) {
						showDialog();
						mHandlerWeak.sendEmptyMessage(0);
						dismissDialog();
					}

					public void onErrorListener(VolleyError error) {
						dismissDialog();
						super.onErrorListener(error);
					}
				});

	}

	/**
	 * 请求登录
	 */
	private void requestLoginData() {
		showDialog();
		// The push agent is enabled first, and its registration id is then sent as device_token
		// along with the phone number and code.
		PushAgent.getInstance(getActivity()).enable();
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("phone", mSjhEd.getText().toString());
			jsonP.put("vcode", mYzmEd.getText().toString());
			jsonP.put("device_token",PushAgent.getInstance(getActivity()).getRegistrationId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/user_login", jsonP, EUserBody.class,
				new IVolleyResponse<EUserBody>() {
					@Override
					public void onResponse(EUserBody response) {
						// The response can arrive after the fragment has detached. In that case
						// nothing is done, so the dialog is not dismissed and the user is not
						// saved.
						if (getActivity() == null) {
							return;
						}
						dismissDialog();
						// The user is stored in memory and as JSON under "user_json" in
						// preferences before the subclass reacts, so loginResultLogic can rely on
						// both.
						MApplication.setUSER(response.getUser());
						ConfigPreferences.putString("user_json", new Gson()
								.toJson(response.getUser()));
						loginResultLogic(response);
					}

					public void onErrorListener(VolleyError error) {
						dismissDialog();
						super.onErrorListener(error);
					}
				});

	}

	/**
	 * 登录之后的逻辑处理
	 */
	protected abstract void loginResultLogic(EUserBody response);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, typing the 11th digit of "13812345678" switches the button to the active
		// shape and makes it clickable. Deleting any digit switches it back.
		if (isMobileNum(s)) {
			mFsyzm.setBackground(getResources().getDrawable(
					R.drawable.shape_yuanjiao_hs_5));
			mFsyzm.setClickable(true);
		} else {
			mFsyzm.setBackground(getResources().getDrawable(
					R.drawable.shape_yuanjiao_cc_5));
			mFsyzm.setClickable(false);
		}
	}

	private static boolean isMobileNum(CharSequence mobiles) {

		// Matches exactly 11 digits, the first of which is 1. "13812345678" matches, while
		// "1381234567" (10 digits) and "23812345678" do not.
		Pattern pattern = Pattern.compile("^((1))\\d{10}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}
}
