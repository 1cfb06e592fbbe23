/*
 * Fragment whose whole view is a map view created in code, with the fragment's resume, pause and
 * destroy calls forwarded so the map follows the fragment's lifecycle.
 */
package com.sylevia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;

/**
 * 布局frag_gaode_mapview里的地图，inflate之后即可用getMapView()
 */
public class FragGaodeMapView extends Fragment {
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(getActivity());
        mMapView.onCreate(savedInstanceState);
        return mMapView;
    }

    /**
     * Null until onCreateView has run, so callers must wait for the view to exist.
     */
    public MapView getMapView() {
        return mMapView;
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
    }
}
