// Stand-in for the AMap map SDK's AMap: keeps the markers, the route lines and the camera centre
// that its MapView draws.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	private final MapView view;
	final ArrayList<Marker> markers = new ArrayList<Marker>();
	final ArrayList<List<LatLng>> polylines = new ArrayList<List<LatLng>>();
	LatLng center;

	AMap(MapView view) {
		this.view = view;
	}

	/** With moveToCenter the camera moves to the middle of the new markers. */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>(options.size());
		double lat = 0, lng = 0;
		for (MarkerOptions o : options) {
			Marker m = new Marker(o, view);
			added.add(m);
			lat += m.getPosition().latitude;
			lng += m.getPosition().longitude;
		}
		markers.addAll(added);
		if (moveToCenter && !added.isEmpty()) {
			center = new LatLng(lat / added.size(), lng / added.size());
		}
		view.invalidate();
		return added;
	}

	public List<Marker> getMapScreenMarkers() {
		// Every added marker is returned, on screen or not, as the live list; the AMap SDK returns
		// only the markers in the current view.
		return markers;
	}

	/** A line through the points; the camera moves to its start if it has no centre yet. */
	public void addPolyline(List<LatLng> points) {
		polylines.add(points);
		if (center == null && !points.isEmpty()) {
			center = points.get(0);
		}
		view.invalidate();
	}

	public List<List<LatLng>> getPolylines() {
		return polylines;
	}
}
