// Stand-in for the AMap services' place data: reads the small places file amap/places.json from the
// classpath, which the location and POI search stand-ins answer from.
package com.amap.api.services.core;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Scanner;

public final class Places {

	private static ArrayList<PoiItem> sAll;

	public static synchronized ArrayList<PoiItem> all() {
		if (sAll == null) {
			try {
				String json = new Scanner(Places.class.getResourceAsStream("/amap/places.json"), "UTF-8")
						.useDelimiter("\\A").next();
				JSONArray arr = new JSONArray(json);
				ArrayList<PoiItem> all = new ArrayList<PoiItem>(arr.length());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					all.add(new PoiItem(o.getString("name"), o.getString("address"), o.getString("city"),
							new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"))));
				}
				sAll = all;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return sAll;
	}

	/** The place closest to the point. */
	public static PoiItem nearest(double lat, double lng) {
		PoiItem best = null;
		float bestDist = Float.MAX_VALUE;
		float[] dist = new float[1];
		for (PoiItem item : all()) {
			Location.distanceBetween(lat, lng, item.getLatLonPoint().getLatitude(),
					item.getLatLonPoint().getLongitude(), dist);
			if (dist[0] < bestDist) {
				bestDist = dist[0];
				best = item;
			}
		}
		return best;
	}
}
