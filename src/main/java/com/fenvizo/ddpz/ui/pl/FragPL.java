/*
 * Shows one merchant's comments as a paged, pull-to-refresh list. onCreate reads the merchant id
 * from the host activity's intent extras and shows the loading dialog. requestData posts the id
 * and PAGE_INDEX to v1/merchant_comment_list. The response callback creates the adapter the first
 * time, merges the page into mData and decides whether more pages remain. Every path that ends a
 * request dismisses the dialog and stops the refresh indicator, including a missing id and a
 * network error.
 */
package com.fenvizo.ddpz.ui.pl;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.base.FragBaseRefreshList;
import com.base.GetDataManager;
import com.base.IFragView;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EComment;
import com.fenvizo.ddpz.entity.ECommentBody;
import com.brivirix.volley.VolleyError;
import com.utils.data.PhoneInfo;
import com.utils.tools.XToaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//评论
public class FragPL extends FragBaseRefreshList<EComment> {

	private String merchant_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    // The id comes from the activity's intent, not the fragment arguments, so whatever starts
	    // the host activity must put "merchant_id" in its extras.
	    Bundle mbundle = getActivity().getIntent().getExtras();
	    if(mbundle != null ){
	    	merchant_id = mbundle.getString("merchant_id");
		}
		// The dialog is shown before the base onCreate runs; it is dismissed in requestData's
		// early return or in either callback.
		showDialog();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		// No adapter is set here; initAdapter builds it on the first successful response, so
		// mAdapter stays null until then.
		Resources rs =  getActivity().getResources();
		mView.setBackgroundColor(rs.getColor(android.R.color.white));
	}

	@Override
	protected void requestData() {
		// 商家评论列表：v1/merchant_comment_list
		//
		// 入参：{"merchant_id":商家id,"page":页码}
		JSONObject jsonP = new JSONObject();
		try {
			// With no merchant id nothing is posted, and the dialog and refresh state are closed
			// at once so the screen does not keep spinning.
			if (merchant_id == null) {
				dismissDialog();
				onRefreshComplete();
				return;
			}
			jsonP.put("merchant_id", merchant_id);
			jsonP.put("page", PAGE_INDEX);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		GetDataManager.post("v1/merchant_comment_list", jsonP, ECommentBody.class, new IVolleyResponse<ECommentBody>() {

			@Override
			public void onResponse(ECommentBody response) {
				// A response that arrives after the fragment has left its activity is ignored,
				// because getActivity() is then null and initAdapter needs it.
				if(getActivity() != null){
					if (mAdapter == null) {
						initAdapter();
					}
					
					if (mView == null){
						return ;
					}
					mView.onRefreshComplete();
					dismissDialog();
					List<EComment> comments = null;
					if(response !=null){
						comments = response.getComments();
						// Page 1 passes even when it is empty, so a refresh that returns nothing
						// clears the old rows; an empty later page skips the merge.
						if(comments != null && (PAGE_INDEX == 1 || !comments.isEmpty())){
							int size = comments.size();
							if(mData==null){
								mData = new ArrayList<EComment>(comments.size());
							}
							// Page 1 replaces any existing rows, even when it is empty; later pages
							// append to them.
							if(PAGE_INDEX == 1 && !mData.isEmpty()){
								mData.clear();
							}
							mData.addAll(comments);
							mAdapter.updateData(mData);
							
							// For example, with PAGE_SIZE of 10, a page of 7 rows marks the list
							// as finished, while a full page of 10 keeps loading enabled.
							if(size < PAGE_SIZE){
								setNotifyHasMore(false);
							}else{
								setNotifyHasMore(true);
							}
						}
						// This toast only appears when rows are already shown and the page
						// returned none (null or empty), which in practice means a page after the
						// first; an empty page 1 has just cleared mData.
						if((mData != null && !mData.isEmpty())
								&& (comments==null || comments.isEmpty())){
							XToaster.show(R.string.meiyoushujule);
							setNotifyHasMore(false);
						}
					}
				}
			}
			
			@Override
		    public void onErrorListener(VolleyError error){
				super.onErrorListener(error);
				dismissDialog();
				if(mView != null){
					mView.onRefreshComplete();
				}
			}
		});

	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.plpl);
		titleView.setFenggexianVisibility(View.GONE);
	}

	@Override
	protected IFragView createHeadView() {
		return new HeaderFragPL(getActivity());
	}

	/**
	 * Creates the adapter lazily and adds 5 dp of bottom padding so the last row does not touch
	 * the list's edge.
	 */
	private void initAdapter() {
		mAdapter = new AdapterPL(getActivity());
		mListView.setPadding(0, 0, 0, PhoneInfo.convertDpToPx(5));
		mListView.setAdapter(mAdapter);
	}
}
