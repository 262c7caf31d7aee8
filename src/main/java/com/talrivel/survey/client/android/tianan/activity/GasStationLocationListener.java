/*
 * Location callback for GasStationActivity. On each fix while the map view exists, it stores
 * latitude and longitude in ChewangwangApp's static fields and in LocationPrefs, along with city
 * and address, and moves the map's my-location marker. Only the first fix starts a POI search,
 * with a keyword chosen by the activity's type.
 */
package com.talrivel.survey.client.android.tianan.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.model.main.util.LocationPrefs;

/**
 * 定位监听
 *
 */
public class GasStationLocationListener implements BDLocationListener {

    final GasStationActivity activity;

    public GasStationLocationListener(final GasStationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        // map view 为空时不处理新接收的位置
        if (location == null || activity.mapView == null)
            return;
        // Both stores are written on every accepted fix, so they hold the latest location
        // received.
        ChewangwangApp.latitude = location.getLatitude();
        ChewangwangApp.longitude = location.getLongitude();
        LocationPrefs.setLongitude(String.valueOf(location.getLongitude()));
        LocationPrefs.setLatitude(String.valueOf(location.getLatitude()));
        LocationPrefs.setCityName(location.getCity());
        LocationPrefs.setLocalAddress(location.getAddrStr());

        // Accuracy comes from the fix radius; direction is a fixed 100 rather than a value from
        // the fix.
        final MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);
        String keyword = null;
        // firstLocate is cleared before searching, so later fixes only move the marker and never
        // repeat the search.
        if (activity.firstLocate) {
            activity.firstLocate = false;
            // Type 0 searches 加油站; any other type searches 车管所.
            if (activity.type == 0) {// 地图找加油站
                keyword = "加油站";
            } else {// 地图找车管所
                keyword = "车管所";
            }
            activity.searchPoi(keyword);
        }
    }
}
