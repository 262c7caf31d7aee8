package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

/**
 * Click handler that moves the map camera to one POI's coordinates.
 */
class GasStationLocateClickListener implements View.OnClickListener {

    final GasStationActivity activity;
    final PoiInfoEntity poiInfo;

    GasStationLocateClickListener(GasStationActivity activity, PoiInfoEntity poiInfo) {
        this.activity = activity;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View v) {
        // 15 is the zoom level given to animateTo, closer in than the 14 or 12 used after a
        // search.
        activity.animateTo(new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude()), 15);
    }
}
