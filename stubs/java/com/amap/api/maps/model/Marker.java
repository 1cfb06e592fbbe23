// Stand-in for the AMap map SDK's Marker: a marker kept by the AMap, drawn by its MapView.
package com.amap.api.maps.model;

import android.view.View;

public class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final View mapView;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, View mapView) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.mapView = mapView;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The MapView draws the title and snippet beside the marker. */
	public void showInfoWindow() {
		infoWindowShown = true;
		mapView.invalidate();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
