/*
 * Place list for the location picker. It first loads the 10 newest saved ELSJL rows from the local
 * table. It shows POI search results when searchData runs. Picking a row saves it back to the
 * table and returns it to the calling activity as the searchdata extra with RESULT_OK. The parent
 * must call setHeaderLayout before any search result arrives, because onPoiSearched shows or hides
 * that view without a null check.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.base.FragBaseRefreshList;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ELSJL;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.utils.data.PhoneInfo;
import com.utils.db.DbIntentService;
import com.utils.db.ICursorListener;
import com.utils.db.XDbQueryParams;
import com.utils.db.XSQLiteOpenHelper;

import java.util.ArrayList;

public class FragQHDDListSSLS extends FragBaseRefreshList<ELSJL> implements ICursorListener,
		PoiSearch.OnPoiSearchListener {

	private View mHeaderLayout;
	private AdapterQHDD mAdapter;
	private RelativeLayout mEmptyView;
	private String mSearchKey;
	/**
	 * Never assigned here, so it stays 0 and every search asks for the same page.
	 */
	private int mPage;
	private static final String SEARCHKEY = "商务写字楼";
	/**
	 * Public and not final, so each search uses whatever city name it holds when searchData runs.
	 */
	public static String CITYNAME = "北京市";
	/**
	 * Number of POI results requested per page.
	 */
	private static final int POI_PAGESIZE = 50;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the base class builds its views, so no title bar is created.
		mHasTitleView = false;
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		mAdapter = new AdapterQHDD(getActivity());
		mView.setBackgroundColor(getResources().getColor(android.R.color.white));
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
		// Rows loaded before the adapter existed are shown as soon as it is set.
		if (mData != null) {
			mAdapter.updateData(mData);
		}
	}

	@Override
	protected View createEmptyView() {
		mEmptyView = (RelativeLayout) View.inflate(getActivity(), R.layout.emptyview_ctlb, null);

		return mEmptyView;
	}

	@Override
	protected void requestData() {
		ELSJL t = new ELSJL();
		XDbQueryParams params = new XDbQueryParams();
		// Ordering by _ID descending with a limit of 10 selects the ten most recently inserted
		// places.
		params.setOrderBy(" " + BaseColumns._ID + " DESC");
		params.setLimit("10");
		new XSQLiteOpenHelper(getActivity()).query(t.getTableNames()[0], params, this);
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
	}

	@Override
	protected PullToRefreshBase.Mode setListMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	// ICursorListener
	@Override
	public void getCursor(Cursor c) {
		// Each call reads one row at the cursor's current position. The list is created once,
		// sized to the cursor's row count, and later rows are appended.
		if (c != null) {
			if (mData == null) {
				mData = new ArrayList<ELSJL>(c.getCount());
			}
			ELSJL region = new ELSJL();
			region.setName(c.getString(c.getColumnIndex("name")));
			region.setGeolng(c.getDouble(c.getColumnIndex("geolng")));
			region.setGeolat(c.getDouble(c.getColumnIndex("geolat")));
			mData.add(region);
		}
	}

	@Override
	public void queryEndWithCursorIsHasData(boolean isHasData) {
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Results are ignored when the fragment is detached or the result code is not 0.
		if (getActivity() != null && rcode == 0) {
			if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
				ArrayList<PoiItem> pois = result.getPois();
				mHeaderLayout.setVisibility(View.VISIBLE);
				int count = pois.size();
				if (mData == null) {
					mData = new ArrayList<ELSJL>(count);
				}
				// Search results replace all current rows, including saved history.
				mData.clear();
				for (PoiItem poiItem : result.getPois()) {
					ELSJL data = new ELSJL();
					data.setName(poiItem.getTitle());
					data.setGeolat(poiItem.getLatLonPoint().getLatitude());
					data.setGeolng(poiItem.getLatLonPoint().getLongitude());
					mData.add(data);
				}
				// The adapter update is posted through the list view so it runs on that view's
				// thread.
				mListView.post(new Runnable() {

					@Override
					public void run() {
						mAdapter.updateData(mData);
					}
				});

			} else {
				String key = mSearchKey;
				mHeaderLayout.setVisibility(View.GONE);
				// The search key from the last searchData call is wrapped in a colored font tag
				// and shown through Html.fromHtml as the empty view's hint.
				String str = getString(R.string.ssbd_s_dexxx, "<font color='#F4AE35'> " + key + " </font>");

				TextView tv = (TextView) mEmptyView.findViewById(R.id.emptyview_tv);
				// Adds a 10 dp gap between the icon drawn above the text and the text itself.
				tv.setCompoundDrawablePadding(PhoneInfo.convertDpToPx(10));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhuyi, 0, 0);
				tv.setHint(Html.fromHtml(str));
				// Clears the data and updates the adapter, so no old row stays behind.
				if (mData != null) {
					mData.clear();
					mAdapter.updateData(mData);
				}
				mListView.setEmptyView(mEmptyView);
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int headerViewsCount = mListView.getHeaderViewsCount();
			// Positions count header views, so they are subtracted. With one header, position 1
			// maps to mData index 0.
			ELSJL data = mData.get(position - headerViewsCount);
			// The chosen place is sent as JSON for insertion into its table, so later history
			// queries can list it.
			Intent intent = DbIntentService.createIntentByJson(DbIntentService.IntentCmd.INSERT,
					new Gson().toJson(data), data.getTableNames()[0]);
			DbIntentService.startIntentService(intent);
			FragmentActivity act = getActivity();
			if (act != null) {
				Intent data2 = new Intent();
				data2.putExtra("searchdata", data);
				act.setResult(Activity.RESULT_OK, data2);
				act.finish();
				act.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			}
		}
	};

	public void setHeaderLayout(View mLayout) {
		this.mHeaderLayout = mLayout;
	}

	public void searchData(String edStr) {
		mSearchKey = edStr;
		// Searches for the typed keyword within the SEARCHKEY type and the CITYNAME city.
		PoiSearch.Query query = new PoiSearch.Query(edStr, SEARCHKEY, CITYNAME);
		query.setPageSize(POI_PAGESIZE);
		query.setPageNum(mPage);
		PoiSearch poiSearch = new PoiSearch(getActivity(), query);
		poiSearch.setOnPoiSearchListener(this);
		// The search runs asynchronously, and its results come back to onPoiSearched on this
		// fragment.
		poiSearch.searchPOIAsyn();
	}

}
