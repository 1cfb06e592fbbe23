// Stand-in for the AMap search SDK's PoiSearch: searches the places file (amap/places.json) for
// entries of the query's city whose name or address contains the keyword, and answers on the main
// thread with code 0 (an empty keyword answers code 27, invalid parameter, without a result).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {

		private final String keyword;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		/** Every entry of the places file is a 商务写字楼, so the category is not looked at. */
		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** Pages count from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final String key = query.keyword;
		final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		if (key != null && key.length() > 0) {
			int skip = query.pageNum * query.pageSize;
			for (PoiItem item : Places.all()) {
				if ((query.city == null || query.city.equals(item.getCityName()))
						&& (item.getTitle().contains(key) || item.getSnippet().contains(key))
						&& skip-- <= 0 && found.size() < query.pageSize) {
					found.add(item);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (key == null || key.length() == 0) {
					listener.onPoiSearched(null, 27);
				} else {
					listener.onPoiSearched(new PoiResult(found), 0);
				}
			}
		});
	}
}
