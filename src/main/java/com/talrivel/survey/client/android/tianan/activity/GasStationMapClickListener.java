package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * Map click handler that hides the POI detail overlay and brings back the zoom controls, undoing
 * what a marker click sets up.
 */
class GasStationMapClickListener implements BaiduMap.OnMapClickListener {

    final GasStationActivity activity;

    GasStationMapClickListener(GasStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.overlayLayout.setVisibility(View.GONE);
        activity.mapView.showZoomControls(true);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps to the map's default handling.
        return false;
    }
}
