// Stand-in for the AMap navi SDK's RouteOverLay: draws a calculated route as a line on the AMap.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;

import java.util.ArrayList;

public class RouteOverLay {

	private final AMap map;
	private AMapNaviPath path;

	/** The app passes no path here; it gives one to setRouteInfo. */
	public RouteOverLay(AMap map, AMapNaviPath path) {
		// The path argument is dropped here, unlike the SDK's overlay, which keeps the path it is
		// given.
		this.map = map;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	public void addToMap() {
		map.addPolyline(new ArrayList<LatLng>(path.getCoordList()));
	}
}
