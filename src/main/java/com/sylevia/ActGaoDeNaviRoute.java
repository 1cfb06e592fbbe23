/*
 * Shows a walking route on an AMap map, from the app's current location (MApplication.getLocation)
 * to the "lat"/"lng" coordinates passed in the intent. onCreate registers this activity as the
 * AMapNavi listener and then starts the route calculation. The result arrives asynchronously in
 * onCalculateRouteSuccess, which draws the path through a RouteOverLay bound to the map; the other
 * callbacks only log. The MapView lifecycle is forwarded from onResume, onPause and onDestroy, and
 * onDestroy also unregisters the listener.
 */
package com.sylevia;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.base.ActBase;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ELSJL;
import com.utils.tools.XLogger;

public class ActGaoDeNaviRoute extends ActBase implements AMapNaviListener {

	private static final String TAG = "ActGaoDeNaviRoute";
	private MapView mMapView;
	private NaviLatLng mNaviStart;
	private NaviLatLng mNaviEnd;
	private RouteOverLay mRouteOverLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null location would throw when the start point is built below.
		ELSJL mLocation = MApplication.getLocation();

		// Missing extras default to 0, so the route would end at latitude 0, longitude 0.
		double mLat = getIntent().getDoubleExtra("lat", 0);
		double mLng = getIntent().getDoubleExtra("lng", 0);

		setContentView(R.layout.act_gaoden_aviroute);

		mMapView = (MapView) findViewById(R.id.route_map);
		// The MapView gets the saved state before its map is fetched, and its later lifecycle
		// calls are forwarded below.
		mMapView.onCreate(savedInstanceState);

		AMap aMap = mMapView.getMap();
		// Created once and reused: onCalculateRouteSuccess fills it with the calculated path.
		mRouteOverLay = new RouteOverLay(aMap, null);

		// Registered before the calculation starts, so the success or failure callback reaches
		// this activity.
		AMapNavi.getInstance(this).setAMapNaviListener(this);

		mNaviStart = new NaviLatLng(mLocation.getGeolat(), mLocation.getGeolng());
		mNaviEnd = new NaviLatLng(mLat, mLng);

		// Returns before the route exists; drawing happens only in onCalculateRouteSuccess.
		AMapNavi.getInstance(this).calculateWalkRoute(mNaviStart, mNaviEnd);
	}

	@Override
	public void onArriveDestination() {
		XLogger.e(TAG, "onArriveDestination = ");
	}

	@Override
	public void onArrivedWayPoint(int index) {
		XLogger.e(TAG, "onArrivedWayPoint = " + index);
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		XLogger.e(TAG, "onCalculateRouteFailure = " + arg0);
	}

	@Override
	public void onCalculateRouteSuccess() {

		// The path is read back from AMapNavi, not passed in; when it is null, nothing is drawn.
		AMapNaviPath mPath = AMapNavi.getInstance(this).getNaviPath();
		if (mPath != null) {
			mRouteOverLay.setRouteInfo(mPath);
			mRouteOverLay.addToMap();
		}
	}

	@Override
	public void onEndEmulatorNavi() {
		XLogger.e(TAG, "onEndEmulatorNavi = ");
	}

	@Override
	public void onGetNavigationText(int step, String info) {
		XLogger.e(TAG, "onGetNavigationText = ");
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
		XLogger.e(TAG, "onGpsOpenStatus = " + arg0);
	}

	@Override
	public void onInitNaviFailure() {
		XLogger.e(TAG, "onInitNaviFailure = ");
	}

	@Override
	public void onInitNaviSuccess() {
		XLogger.e(TAG, "onInitNaviSuccess = ");
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		XLogger.e(TAG, "onLocationChange = " + arg0);
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
		XLogger.e(TAG, "onNaviInfoUpdate = " + arg0);
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
		XLogger.e(TAG, "onNaviInfoUpdated = " + arg0);
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		XLogger.e(TAG, "onReCalculateRouteForTrafficJam = ");
	}

	@Override
	public void onReCalculateRouteForYaw() {
		XLogger.e(TAG, "onReCalculateRouteForYaw = ");
	}

	@Override
	public void onStartNavi(int arg0) {
		XLogger.e(TAG, "onStartNavi = " + arg0);
	}

	@Override
	public void onTrafficStatusUpdate() {
		XLogger.e(TAG, "onTrafficStatusUpdate = ");
	}

	@Override
	public void onResume() {
		super.onResume();

		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mMapView.onDestroy();

		// Without this, AMapNavi.getInstance would keep calling back into a destroyed activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}
}
