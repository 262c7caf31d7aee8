package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

/**
 * Click handler that asks the activity to show its map-app chooser for one POI, passing the POI
 * with its list position, which indexes latLngList for Baidu navigation.
 */
class GasStationMapChooserClickListener implements View.OnClickListener {

    final GasStationActivity activity;
    final PoiInfoEntity poiInfo;
    final int position;

    GasStationMapChooserClickListener(GasStationActivity activity, PoiInfoEntity poiInfo, int position) {
        this.activity = activity;
        this.poiInfo = poiInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.showMapChooser(poiInfo, position);
    }
}
