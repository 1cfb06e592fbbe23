// Stand-in for the AMap navi SDK's AMapNaviPath: a calculated route, its points, length (m) and
// time (s).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

	private final List<NaviLatLng> coords;
	private final int length;
	private final int time;

	public AMapNaviPath(List<NaviLatLng> coords, int length, int time) {
		this.coords = coords;
		this.length = length;
		this.time = time;
	}

	public List<NaviLatLng> getCoordList() {
		return coords;
	}

	public int getAllLength() {
		return length;
	}

	public int getAllTime() {
		return time;
	}
}
