// Stand-in for the AMap search SDK's PoiSearch: searches the places file (amap/places.json) for
// entries of the query's city whose name or address contains the keyword, up to the page size, and
// answers on the main thread with code 0 (an empty keyword answers code 27, invalid parameter,
// without a result).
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
		private int pageSize;

		/** Every entry of the places file is a 商务写字楼, so the category is not looked at. */
		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** The app asks only for the first page (0), so the page is not kept. */
		public void setPageNum(int pageNum) {
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		// The context is not kept here, unlike the SDK's search, which needs it to reach the
		// search service.
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		String key = query.keyword;
		if (key.length() == 0) {
			answer(null, 27);
			return;
		}
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem item : Places.all()) {
			if (query.city.equals(item.getCityName())
					&& (item.getTitle().contains(key) || item.getSnippet().contains(key))
					&& found.size() < query.pageSize) {
				found.add(item);
			}
		}
		answer(new PoiResult(found), 0);
	}

	private void answer(final PoiResult result, final int rCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				listener.onPoiSearched(result, rCode);
			}
		});
	}
}
