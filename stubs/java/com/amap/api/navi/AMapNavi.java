// Stand-in for the AMap navi SDK's AMapNavi: calculates a walk route as the straight line between
// its two points and reports onCalculateRouteSuccess on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.Arrays;

public class AMapNavi {

	private static AMapNavi sInstance;

	private AMapNaviListener listener;
	private AMapNaviPath path;

	public static synchronized AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi();
		}
		return sInstance;
	}

	public void setAMapNaviListener(AMapNaviListener l) {
		listener = l;
	}

	public void removeAMapNaviListener(AMapNaviListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		path = new AMapNaviPath(Arrays.asList(from, to));
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		// This is always true here, while the SDK's call can return false when the route
		// calculation cannot start.
		return true;
	}

	public AMapNaviPath getNaviPath() {
		return path;
	}
}
