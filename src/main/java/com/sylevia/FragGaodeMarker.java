/*
 * Places a single marker for a merchant on the map owned by a sibling FragGaodeMapView, opens the
 * marker's info window, and uses the merchant's name as the title. onCreate reads the merchant
 * from the host activity's "emerchant" extra, so the view and title steps can rely on it. The map
 * is taken from the fragment with id frag_gaode_mapview in the activity's support FragmentManager.
 */
package com.sylevia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.base.FragBase;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMerchant;

import java.util.ArrayList;

public class FragGaodeMarker extends FragBase {

    private MapView mMapView;

    private EMerchant mMerchant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is missing this is null, and both initContainerView and setTitleView would
        // then throw.
        mMerchant = getActivity().getIntent().getParcelableExtra("emerchant");
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.frag_gaode_mapview, container, false);

        // findFragmentById returns null when that fragment is absent, which would throw on the
        // next line; its MapView must already exist when this runs.
        FragGaodeMapView mFrageMapView = (FragGaodeMapView) (getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_gaode_mapview));
        mMapView = mFrageMapView.getMapView();

        com.amap.api.maps.model.MarkerOptions markerOption = new com.amap.api.maps.model.MarkerOptions();
        markerOption.position(new LatLng(mMerchant.getLat(), mMerchant.getLng()));
        markerOption.title(mMerchant.getMerchantName());
        markerOption.snippet(mMerchant.getAddress());

        // The list holds exactly one option, so index 0 of the returned markers is the merchant's
        // marker.
        ArrayList<com.amap.api.maps.model.MarkerOptions> markerOptions = new ArrayList<com.amap.api.maps.model.MarkerOptions>(1);
        markerOptions.add(markerOption);

        ArrayList<Marker> mMarkers = mMapView.getMap().addMarkers(markerOptions, true);
        mMarkers.get(0).showInfoWindow();

        return mainView;
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(mMerchant.getMerchantName());
    }

}
