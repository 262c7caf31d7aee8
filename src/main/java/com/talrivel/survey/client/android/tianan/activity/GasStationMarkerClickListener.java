package com.talrivel.survey.client.android.tianan.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

/**
 * Marker click handler that hides the zoom controls, shows the detail overlay and binds the tapped
 * marker's POI to it.
 */
class GasStationMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final GasStationActivity activity;

    GasStationMarkerClickListener(GasStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.mapView.showZoomControls(false);
        activity.overlayLayout.setVisibility(View.VISIBLE);

        Bundle bundle = marker.getExtraInfo();
        // The marker's extra bundle must carry an "index" into poiList; if the key is missing,
        // getInt yields 0.
        int position = bundle.getInt("index");

        PoiInfoEntity poiInfo = activity.poiList.get(position);

        activity.bindPoi(poiInfo, position);

        // Returning true consumes the click, so the map skips its default marker behaviour.
        return true;
    }
}
