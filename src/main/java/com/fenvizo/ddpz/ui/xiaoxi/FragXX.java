/*
 * Shows the logged-in user's message list, paged from v1/user_message_list, on top of the
 * refresh-list base class that supplies mData, mAdapter, PAGE_INDEX and PAGE_SIZE. Each response
 * merges into mData: page 1 replaces earlier rows, later pages append, and a page shorter than
 * PAGE_SIZE stops loading more. A tap sends v1/user_message_read, whose success removes that row,
 * and routes "message_comment" and "coupon" messages to other screens through ActGuide. Coming to
 * the front also cancels the notifications the app has shown.
 */
package com.fenvizo.ddpz.ui.xiaoxi;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.ActGuide;
import com.base.FragBaseRefreshList;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EHead;
import com.fenvizo.ddpz.entity.EMessage;
import com.fenvizo.ddpz.entity.EMessagesBody;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.tools.XToaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragXX extends FragBaseRefreshList<EMessage> {

	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(),"pv_mynews");
		// This runs on every resume, not only the first open, so notifications that arrived while
		// the screen was away are cleared on return.
		NotificationManager notiManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE) ;
		notiManager.cancelAll() ;
		super.onResume();
	}
	
	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		mAdapter = new AdapterXX(getActivity());
		listView.setAdapter(mAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setOnItemClickListener(mOnItemClickListener);
		mView.setBackgroundColor(getResources().getColor(R.color.background));
		mAdapter.updateData(mData);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MobclickAgent.onEvent(getActivity(),"click_mynews_news");
			// Header rows count in position but not in mData: with one header, a tap at position 3
			// reads mData.get(2).
			final int index = position - mListView.getHeaderViewsCount();
			final EMessage msg = mData.get(index);
			// The read request runs asynchronously; the navigation below happens at once, without
			// waiting for its answer.
			alreadyReadRequest(index, msg);
			if("message_comment".equals(msg.getPage())){//评论
				Bundle b = new Bundle();
				b.putString("param", msg.getParam());
				// Same Bundle either way. Only the target screen differs between guests and
				// logged-in users.
				if (MApplication.getUSER()== null) {//没登录
					ActGuide.goBundle(getActivity(), b, ActGuide.FRAG_DLFROMMSCCOMMENT);
				} else {
					ActGuide.goBundle(getActivity(), b, ActGuide.FRAG_JCPJ);
				}
			}
			// Coupon messages open the coupon screen through goBundleNewTask on the application
			// context with no Bundle, whether or not a user is logged in.
			if("coupon".equals(msg.getPage())){//优惠券
				ActGuide.goBundleNewTask(MApplication.getInstance(), null, ActGuide.FRAG_YHQ);
			}
		}
	};

	@Override
	protected void requestData() {
		showDialog();
		JSONObject jsonP = new JSONObject();
		try {
			// Expects MApplication.getUSER() to be non-null here; its kid goes with PAGE_INDEX so
			// the server returns that page for that user.
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("page", PAGE_INDEX);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GetDataManager.post("v1/user_message_list", jsonP, EMessagesBody.class,
				new IVolleyResponse<EMessagesBody>() {
					@Override
					public void onResponse(EMessagesBody response) {
						dismissDialog();
						// A null body leaves the list and the has-more flag as they were.
						if(response == null){
							return ;
						}
						List<EMessage> newList = response.getMessages() ;
						// An empty page 1 also comes here, so it clears the earlier rows.
						if (newList != null && (!newList.isEmpty() || PAGE_INDEX == 1)) {
							int counts = newList.size();
							if (mData == null) {
								mData = new ArrayList<EMessage>(counts);
							}
							if (PAGE_INDEX == 1 && !mData.isEmpty()) {
								mData.clear();
							}
							mData.addAll(newList) ;
							mAdapter.updateData(mData) ;

							// If PAGE_SIZE were 10, a page of 7 rows counts as the last one and
							// loading more is switched off, while exactly 10 keeps it on.
							if (counts < PAGE_SIZE) {
								setNotifyHasMore(false);
							} else {
								setNotifyHasMore(true);
							}
						}
						// A null or empty later page while rows are already shown brings the
						// no-more-data toast and stops loading more; an empty list after page 1
						// shows no toast.
						if (mData != null && !mData.isEmpty()
								&& (newList == null || newList.isEmpty())) {
							XToaster.show(R.string.meiyoushujule) ;
							setNotifyHasMore(false);
						}
					}
					@Override
					public void onErrorListener(VolleyError error) {
						dismissDialog();
						// The base callback's own error handling still runs after the dialog is
						// closed.
						super.onErrorListener(error);
					}
				});
	}
	
	private void alreadyReadRequest(final int index ,EMessage msg) {
		showDialog();
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("msg_id", msg.getMsg_id());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GetDataManager.post("v1/user_message_read", jsonP, EHead.class,
				new IVolleyResponse<EHead>() {
			@Override
			public void onResponse(EHead response) {
				dismissDialog();
				// index was fixed at tap time and is removed only once the server confirms the
				// read, so the row leaves the list then.
				mData.remove(index);
				mAdapter.updateData(mData);
			}
			@Override
			public void onErrorListener(VolleyError error) {
				dismissDialog();
				super.onErrorListener(error);
			}
		});
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.frag_xx_xx);
	}
}
