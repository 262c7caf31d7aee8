/*
 * Click handler that starts Baidu Map navigation to one POI. It looks up the coordinates by the
 * stored position in the activity's latLngList, uses the last known address as the start and the
 * POI address as the destination, then closes the dialog.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

class GasStationBaiduMapClickListener implements View.OnClickListener {

    final GasStationActivity activity;
    final int position;
    final PoiInfoEntity poiInfo;

    GasStationBaiduMapClickListener(GasStationActivity activity, int position, PoiInfoEntity poiInfo) {
        this.activity = activity;
        this.position = position;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View v) {
        // position must index latLngList, which the search listener fills in step with poiList.
        LatLng latLng = activity.latLngList.get(position);

        // Null before the first fix: the route then starts at "my location".
        BDLocation lastLocation = activity.locationClient.getLastKnownLocation();
        String myPlace = lastLocation == null ? null : lastLocation.getAddrStr();
        String desPlace = poiInfo.getAddress();

        activity.navigateBaiduMap(latLng, myPlace, desPlace);

        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
