// Stand-in for the AMap search SDK's PoiItem: one entry of the places file (amap/places.json).
package com.amap.api.services.core;

public class PoiItem {

	private final String title;
	private final String snippet;
	private final String cityName;
	private final LatLonPoint point;

	PoiItem(String title, String snippet, String cityName, LatLonPoint point) {
		this.title = title;
		this.snippet = snippet;
		this.cityName = cityName;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	/** The address. */
	public String getSnippet() {
		return snippet;
	}

	public String getCityName() {
		return cityName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
