/*
 * Fragment that shows one web page: onCreate reads the title and URL from its arguments, the
 * container view is a new WebView loading that URL, and the title bar shows the title with a back
 * icon on the left.
 */
package com.fenvizo.ddpz.ui.denglu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.FragBase;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.pztools.PreferenceKey;

/**
 * 网页：显示Bundle里的weburl，标题为title（协议、广告）
 */
public class FragWeb extends FragBase {
	private String mTitle;
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here; onCreate runs before initContainerView, so mUrl is
		// ready when the WebView loads it.
		Bundle bundle = getArguments();
		mTitle = bundle.getString(PreferenceKey.TITLE);
		mUrl = bundle.getString(PreferenceKey.WEBURL);
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// 页面内的跳转留在本WebView中，不去打开浏览器
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);
		return webView;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(mTitle);
		titleView.setZuobianImgResId(R.drawable.back);
	}

}
