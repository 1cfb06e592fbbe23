// Stand-in for the AMap navi SDK's NaviLatLng: a route point, usable as a map LatLng.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;

public class NaviLatLng extends LatLng {

	public NaviLatLng(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
