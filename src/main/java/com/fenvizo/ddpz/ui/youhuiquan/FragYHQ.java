/*
 * Lists the user's vouchers from v1/user_voucher_list and, when the launching intent's "hasqd"
 * extra is true or absent, lets the user pick one and return it. That flag decides the adapter
 * (AdapterYHQ or AdapterYHQN), the title, the item click listener and the footer, which is either
 * a YHQFooterView that sends the pick back or the base class's footer. The adapter, the header and
 * the spacer footer are attached only when the first response arrives. Page 1 replaces mData,
 * later pages append, and a page shorter than PAGE_SIZE stops loading more.
 */
package com.fenvizo.ddpz.ui.youhuiquan;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.ActBase;
import com.base.ActGuide;
import com.base.FragBaseRefreshList;
import com.base.GetDataManager;
import com.base.IFragView;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EVoucher;
import com.fenvizo.ddpz.entity.EYHQBody;
import com.google.gson.Gson;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.PhoneInfo;
import com.utils.tools.XToaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表
 */
public class FragYHQ extends FragBaseRefreshList<EVoucher> {

	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(),"pv_mycoupon");
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestData opens no dialog of its own; this one is closed by the first response or
		// error.
		showDialog();
	}

	private View viewHeader;
	private View viewFooter;
	// 99999999 means no voucher has been chosen yet
	private int chooseposition = 99999999;

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		viewHeader = inflater.inflate(R.layout.frag_yhq_list_header, null, false);
		viewHeader.setOnClickListener(headerOnClickListener);
		// Blank 50dp spacer that initAdapter adds below the rows as a non-selectable footer.
		viewFooter = new View(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneInfo.convertDpToPx(50));
		viewFooter.setLayoutParams(params);

		Resources rs = getActivity().getResources();
		listView.setDivider(new ColorDrawable(rs.getColor(R.color.white)));
		final float scale = rs.getDisplayMetrics().density;
		// Six dp in pixels, rounded: at density 2.0 this is 6 * 2.0 + 0.5 = 12.5, cast to 12.
		listView.setDividerHeight((int) (6 * scale + 0.5f));

		final boolean hasqd = getActivity().getIntent().getBooleanExtra("hasqd",
				true);
		// Without this listener taps do nothing, so the vouchers can only be viewed.
		if (hasqd) {
			listView.setOnItemClickListener(mItemListener);
		}
		mView.setBackgroundColor(rs.getColor(android.R.color.white));
	}

	private View.OnClickListener headerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActGuide.go(getActivity(), ActGuide.FRAG_SYGZ);
		}
	};

	private View mOldView;
	private AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clears the mark on the previously tapped row before the new one is marked.
			if (mOldView != null) {
				mOldView.findViewById(R.id.item_yhq_view).setSelected(false);
			}
			view.setSelected(true);
			mOldView = view;
			// With one header row, a tap at position 1 picks mData.get(0). The cast holds because
			// this listener is only set when hasqd is true, the same case in which initAdapter
			// builds an AdapterYHQ.
			chooseposition = position - mListView.getHeaderViewsCount();
			((AdapterYHQ) mAdapter).mChoose = chooseposition;
		}
	};

	@Override
	protected void requestData() {
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("page", PAGE_INDEX);
			// Sent as the intent gives it; if the extra is missing, putting null leaves the
			// "people" key out of the request.
			jsonP.put("people", getActivity().getIntent().getStringExtra("people"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GetDataManager.post("v1/user_voucher_list", jsonP, EYHQBody.class,
				new IVolleyResponse<EYHQBody>() {
					@Override
					public void onResponse(EYHQBody response) {
						// Drops the whole response once the fragment is no longer attached to an
						// activity.
						if(getActivity() == null){
							return ;
						}
						// The first response builds the adapter, header and footer; later
						// responses reuse them.
						if (mAdapter == null) {
							initAdapter();
						}
						if (mView == null) {
							return;
						}
						// The refresh spinner and dialog are ended before the body is checked, so
						// a null body still stops both.
						mView.onRefreshComplete();
						dismissDialog();
						if (response == null) {
							return;
						}
						List<EVoucher> newList = response.getVouchers();
						// An empty page 1 also comes here, so it clears the earlier rows.
						if (newList != null && (!newList.isEmpty() || PAGE_INDEX == 1)) {
							int counts = newList.size();
							if (mData == null) {
								mData = new ArrayList<EVoucher>(newList.size());
							}
							if (PAGE_INDEX == 1 && !mData.isEmpty()) {
								mData.clear();
							}
							mData.addAll(newList);
							mAdapter.updateData(mData);
							if (counts < PAGE_SIZE) {
								setNotifyHasMore(false);
							} else {
								setNotifyHasMore(true);
							}
						}
						// A null or empty later page while rows are listed brings the no-more-data
						// toast and stops loading more.
						if (mData != null && !mData.isEmpty()
								&& (newList == null || newList.isEmpty())) {
							XToaster.show(R.string.meiyoushujule);
							setNotifyHasMore(false);
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						// When mView is null only the dialog is closed.
						super.onErrorListener(error);
						dismissDialog();
						if (mView == null) {
							return;
						}
						mView.onRefreshComplete();
					}
				});
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		// The title follows the same "hasqd" flag, defaulting to true, as the adapter and footer.
		final boolean hasqd = getActivity().getIntent().getBooleanExtra("hasqd",
				true);
		if (hasqd) {
			titleView.setZhongJianText(R.string.kyyhq);
		} else {
			titleView.setZhongJianText(R.string.frag_yhq_yhq);
		}
	}

	private void initAdapter() {
		ListView listView = mListView;
		final boolean hasqd = getActivity().getIntent().getBooleanExtra("hasqd",
				true);
		if (hasqd) {
			mAdapter = new AdapterYHQ(getActivity());
		} else {
			mAdapter = new AdapterYHQN(getActivity());
		}
		// Header and footer go in before setAdapter, which older Android releases require for
		// addHeaderView; the footer is added as non-selectable.
		listView.addHeaderView(viewHeader);
		listView.addFooterView(viewFooter, null, false);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected IFragView createFooterView() {
		final boolean hasqd = getActivity().getIntent().getBooleanExtra("hasqd",
				true);
		if (hasqd) {
			YHQFooterView footerView = new YHQFooterView(getActivity());
			footerView.setOnClickListener(footerListener);
			return footerView;
		}
		return super.createFooterView();
	}

	View.OnClickListener footerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing until a row is picked, or once a refresh left fewer rows. The picked
			// voucher goes back as JSON under "vocher" with RESULT_OK.
			if (chooseposition < 99999999 && chooseposition < mData.size()) {
				ActBase act = (ActBase) getActivity();
				Intent data = new Intent();
				// Gson turns the whole EVoucher into a JSON string so it fits in a String extra.
				data.putExtra("vocher", new Gson().toJson(mData.get(chooseposition)));
				act.setResult(ActBase.RESULT_OK, data);
				act.finish();
			}
		}
	};
}
