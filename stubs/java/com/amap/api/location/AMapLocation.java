// Stand-in for the AMap location SDK's AMapLocation: a platform fix with the city and place name of
// the nearest entry of the places file, or an error code when no fix is known.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final String city;
	private final String poiName;
	private final AMapLocException exception;

	AMapLocation(Location fix, String city, String poiName, int errorCode) {
		super(fix);
		this.city = city;
		this.poiName = poiName;
		this.exception = new AMapLocException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public String getPoiName() {
		return poiName;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
