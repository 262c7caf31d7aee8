/*
 * Receives Baidu POI search results for the gas station screen and rebuilds the activity's map
 * state from them. It hides the progress dialog, and for a non-null result copies each POI's
 * address, name, phone and location into the parallel poiList and latLngList. It then adds markers
 * and moves the camera to the activity's computed center point. Detail results are ignored.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

class GasStationPoiSearchListener implements OnGetPoiSearchResultListener {

    final GasStationActivity activity;

    GasStationPoiSearchListener(GasStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        activity.dismissProgress();
        if (result != null) {
            // Both lists and the markers are cleared and filled together so a marker index refers
            // to the same entry in each; the overlay, which holds an index, closes with them.
            activity.poiList.clear();
            activity.latLngList.clear();
            activity.baiduMap.clear();
            activity.overlayLayout.setVisibility(View.GONE);
            activity.mapView.showZoomControls(true);
            // A result with no POIs still clears the map, but it skips the markers and the camera
            // move.
            if (result.getAllPoi() != null) {
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    PoiInfoEntity poiInfo = new PoiInfoEntity();
                    poiInfo.setAddress(result.getAllPoi().get(i).address);
                    poiInfo.setName(result.getAllPoi().get(i).name);
                    poiInfo.setPhoneNum(result.getAllPoi().get(i).phoneNum);

                    // location is read without a check, so each returned POI must carry
                    // coordinates.
                    LatLng ll = result.getAllPoi().get(i).location;
                    poiInfo.setLatitude(ll.latitude);
                    poiInfo.setLongitude(ll.longitude);
                    activity.latLngList.add(ll);
                    activity.poiList.add(poiInfo);
                }

                activity.addMarkers();

                // The default zoom is 14; a keyword containing 车管所 zooms out to 12 instead.
                int zoomLevel = 14;
                if (activity.keyword.contains("车管所")) {
                    zoomLevel = 12;
                }

                LatLng center = activity.getCenterPoint();

                activity.animateTo(center, zoomLevel);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
