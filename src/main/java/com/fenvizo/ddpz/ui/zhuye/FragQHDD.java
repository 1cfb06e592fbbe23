/*
 * Location-picking screen with a search field above a FragQHDDListSSLS child list. Every text
 * change starts a search in the list fragment. The keyboard's search action and the search button
 * also search, but only with non-empty text, and then hide the keyboard. Each search sets the
 * header label to R.string.didian. The title's back button and the Back key both leave through
 * onBackPressed with a slide-out animation.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.base.FragBase;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.umeng.analytics.MobclickAgent;

public class FragQHDD extends FragBase {

	/**
	 * True only while reqeustSearchData runs, so a nested call made during it returns at once.
	 */
	private boolean mIsRequest = false;
	private EditText mEd;
	private TextView mTv;
	private FragQHDDListSSLS mFrag;

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View frag_qhdd = inflater.inflate(R.layout.frag_qhdd, container, false);
		mEd = (EditText) frag_qhdd.findViewById(R.id.frag_qhdd_ed);
		mEd.addTextChangedListener(edWatcher);
		mEd.setOnEditorActionListener(edL);
		View ss = frag_qhdd.findViewById(R.id.frag_qhdd_ss);
		ss.setOnClickListener(ssOnClickListener);

		mTv = (TextView) frag_qhdd.findViewById(R.id.header_qhdd_tv);
		View mTvLayout = frag_qhdd.findViewById(R.id.header_qhdd_layout);

		FragmentManager cfm = getChildFragmentManager();
		FragmentTransaction beginTransaction = cfm.beginTransaction();
		// A list fragment restored with this one is reused; otherwise a new one is added. The header
		// is handed over so the list can show or hide it.
		mFrag = (FragQHDDListSSLS) cfm.findFragmentByTag(FragQHDDListSSLS.class.getName());
		if (mFrag == null) {
			mFrag = new FragQHDDListSSLS();
			beginTransaction.add(R.id.frag_qhdd_container, mFrag, FragQHDDListSSLS.class.getName());
		}
		// Set on every view creation, so a reused list fragment always gets the header from the
		// current layout.
		mFrag.setHeaderLayout(mTvLayout);
		beginTransaction.commit();
		return frag_qhdd;
	}
	
	@Override
	public void onResume() {
		// Logs the pv_changeaddress event each time the screen resumes.
		MobclickAgent.onEvent(getActivity(), "pv_changeaddress");
		super.onResume();
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {

		titleView.setZhongJianText(R.string.qiehuandidian);
		titleView.setZuobianOnclickListener(BackOnClickListener);
	}

	private View.OnClickListener BackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getActivity() != null) {
				getActivity().onBackPressed();
				// The transition is overridden after onBackPressed so the screen leaves with the
				// top-to-bottom slide animation.
				getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			}
		}
	};

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().onBackPressed();
			getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
		}
		return super.onKeyDown(keyCode, event);
	}

	private TextWatcher edWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change, even one that empties the field, searches with the full text. The
			// empty-text check applies only in reqeustSearchData.
			mTv.setText(R.string.didian);
			mFrag.searchData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private TextView.OnEditorActionListener edL = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			// Only the search action is consumed. Other editor actions return false and keep their
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				reqeustSearchData(v.getText().toString());
				result = true;
			}
			return result;
		}
	};

	private View.OnClickListener ssOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String edStr = mEd.getText().toString();
			reqeustSearchData(edStr);
		}
	};

	protected void reqeustSearchData(String edStr) {

		if (mIsRequest) {
			return;
		} else {
			mIsRequest = true;

			// Empty text leaves the list and the keyboard unchanged.
			if (!TextUtils.isEmpty(edStr)) {
				mFrag.searchData(edStr);
				mTv.setText(R.string.didian);
				hideSoftInputFromWindow();
			}
			mIsRequest = false;
		}
	}
}
