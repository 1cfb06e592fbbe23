// Stand-in for the AMap location SDK's LocationManagerProxy: delivers one fix, the newest last known
// location of any platform LocationManager provider, as an AMapLocation named after the nearest
// entry of the places file, on the main thread. Without a known fix it delivers error code 1.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class LocationManagerProxy {

	private final LocationManager manager;
	private AMapLocationListener listener;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Provider, interval and distance are not looked at: one fix is delivered. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener l) {
		listener = l;
		Location fix = null;
		for (String p : manager.getAllProviders()) {
			Location last = manager.getLastKnownLocation(p);
			if (last != null && (fix == null || last.getTime() > fix.getTime())) {
				fix = last;
			}
		}
		final AMapLocation location;
		if (fix == null) {
			location = new AMapLocation(new Location(provider), null, null, 1);
		} else {
			PoiItem place = Places.nearest(fix.getLatitude(), fix.getLongitude());
			location = new AMapLocation(fix, place.getCityName(), place.getTitle(), 0);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (listener == l) {
					l.onLocationChanged(location);
				}
			}
		});
	}

	/** Fixes of every provider are used either way. */
	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public void destroy() {
		listener = null;
	}
}
