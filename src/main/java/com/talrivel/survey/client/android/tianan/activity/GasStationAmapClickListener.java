/*
 * Click handler for one POI that hands it to the activity's Amap navigation, then closes the
 * activity's dialog.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

class GasStationAmapClickListener implements View.OnClickListener {

    final GasStationActivity activity;
    final PoiInfoEntity poiInfo;

    GasStationAmapClickListener(GasStationActivity activity, PoiInfoEntity poiInfo) {
        this.activity = activity;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View v) {
        activity.openAmap(poiInfo);

        // The null check lets the handler run even when no dialog has been created.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
