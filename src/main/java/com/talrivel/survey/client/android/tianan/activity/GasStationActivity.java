/*
 * Shows a Baidu map of nearby gas stations or vehicle offices, chosen by the "type" extra.
 * onCreate wires up the map, the POI search and a location client, and passes this activity to
 * every listener it creates. POIs are held in poiList with their coordinates at the same index in
 * latLngList, and each marker carries that index. A marker tap, a row chosen in
 * GasStationListActivity and the navigation buttons therefore all resolve through one position.
 * Navigation hands off to the Baidu or Amap app through static helpers that the list screen also
 * calls.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.ui.android.tianan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of nearby gas stations (type 0) or vehicle offices (type 1): markers, a detail overlay and a
 * list screen; the first location fix starts the search.
 */
public class GasStationActivity extends CheWWBaseActivity implements View.OnClickListener {

    /**
     * 0 selects gas stations and any other value selects vehicle offices, going by the title text;
     * it defaults to 0 when the extra is missing.
     */
    int type;
    boolean firstLocate = true;
    /**
     * The last keyword passed to searchPoi.
     */
    String keyword;
    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    PoiSearch poiSearch;
    View overlayLayout;
    View searchIcon;
    EditText searchEdit;
    TextView nameText, addressText, phoneText;
    /**
     * Holds the latest chooser from showMapChooser; each call replaces it.
     */
    AlertDialog dialog;
    // Index-aligned: marker "index" extras point into both.
    final List<PoiInfoEntity> poiList = new ArrayList<PoiInfoEntity>();
    final List<LatLng> latLngList = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gas_station);
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.gas_title)).setText(type == 0 ? "加油站" : "车管所");
        mapView = (MapView) findViewById(R.id.baiDuMap);
        overlayLayout = findViewById(R.id.gas_overlay);
        searchIcon = findViewById(R.id.gas_search_btn);
        searchEdit = (EditText) findViewById(R.id.gas_search_edit);
        nameText = (TextView) findViewById(R.id.gas_poi_name);
        addressText = (TextView) findViewById(R.id.gas_poi_address);
        phoneText = (TextView) findViewById(R.id.gas_poi_phone);
        searchEdit.setOnEditorActionListener(new GasStationEditorActionListener(this));
        searchIcon.setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.gas_list_btn).setOnClickListener(this);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the my-location layer, which onDestroy turns off again.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMarkerClickListener(new GasStationMarkerClickListener(this));
        baiduMap.setOnMapClickListener(new GasStationMapClickListener(this));
        // Results arrive asynchronously on the registered listener, not as a return value of
        // searchNearby.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new GasStationPoiSearchListener(this));

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new GasStationLocationListener(this));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll matches the coord_type=bd09ll sent in the Baidu navigation URI below.
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for a fix every second until locationClient.stop() in
        // onDestroy.
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.gas_search_btn:
                // Blank or whitespace-only input is ignored, so no search with an empty keyword is
                // sent.
                String text = searchEdit.getText().toString().trim();
                if (text.length() > 0) {
                    searchPoi(text);
                }
                break;
            case R.id.gas_list_btn:
                Intent intent = new Intent(this, GasStationListActivity.class);
                // A new ArrayList is passed because putExtra needs a Serializable type and List is
                // not one; the choice comes back in onActivityResult.
                intent.putExtra("poiList", new ArrayList<PoiInfoEntity>(poiList));
                startActivityForResult(intent, 0);
                break;
        }
    }

    /** The list returns the chosen row as "index": show it like a tapped marker. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; 0 is the only request this
        // activity starts.
        if (resultCode == RESULT_OK && data != null) {
            int index = data.getIntExtra("index", -1);
            // Rejects the -1 default and any index outside the current poiList.
            if (index >= 0 && index < poiList.size()) {
                mapView.showZoomControls(false);
                overlayLayout.setVisibility(View.VISIBLE);
                bindPoi(poiList.get(index), index);
                // Reads latLngList at the same index, which depends on both lists having the same
                // length; zoom 15 frames the POI closely.
                animateTo(latLngList.get(index), 15);
            }
        }
    }

    /** Searches around the last fix; results arrive in GasStationPoiSearchListener. */
    void searchPoi(String keyword) {
        this.keyword = keyword;
        showProgressDialog();
        // The radius is 10000 m, which is 10 km around getCenterPoint.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(getCenterPoint()).radius(10000));
    }

    /** The search centre: the device's last fix. */
    LatLng getCenterPoint() {
        // Reads the coordinates stored on ChewangwangApp, so the centre is whatever value was last
        // written there.
        return new LatLng(ChewangwangApp.latitude, ChewangwangApp.longitude);
    }

    void addMarkers() {
        // One icon descriptor is shared by every marker.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_local);
        for (int i = 0; i < latLngList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            // zIndex 9 places these markers above overlays that have a lower zIndex.
            baiduMap.addOverlay(new MarkerOptions().position(latLngList.get(i)).icon(icon).zIndex(9).extraInfo(bundle));
        }
    }

    void animateTo(LatLng latLng, int zoom) {
        // Moves the map to latLng at the given zoom in a single status update.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build()));
    }

    /** Fills the detail overlay and points its buttons at this POI. */
    void bindPoi(PoiInfoEntity poiInfo, int position) {
        nameText.setText(poiInfo.getName());
        addressText.setText(poiInfo.getAddress());
        phoneText.setText(poiInfo.getPhoneNum());
        // The three buttons get new listeners on each bind, replacing the previous ones, so they
        // act on the POI shown last.
        findViewById(R.id.gas_poi_locate).setOnClickListener(new GasStationLocateClickListener(this, poiInfo));
        findViewById(R.id.gas_poi_call).setOnClickListener(new GasStationPhoneClickListener(this, poiInfo));
        findViewById(R.id.gas_poi_go).setOnClickListener(new GasStationMapChooserClickListener(this, poiInfo, position));
    }

    void showMapChooser(PoiInfoEntity poiInfo, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.map_outside_layout, null);
        // Each call builds a new dialog and stores it in dialog.
        dialog = new AlertDialog.Builder(this).setTitle("开启地图").setView(view).create();
        dialog.show();
        // 百度地图
        view.findViewById(R.id.map_select1).setOnClickListener(new GasStationBaiduMapClickListener(this, position, poiInfo));
        // 高德地图
        view.findViewById(R.id.map_select2).setOnClickListener(new GasStationAmapClickListener(this, poiInfo));
        view.findViewById(R.id.map_select_cancle).setOnClickListener(new GasStationDismissClickListener(this));
    }

    void navigateBaiduMap(LatLng latLng, String myPlace, String desPlace) {
        navigateBaiduMap(this, latLng, myPlace, desPlace);
    }

    void openAmap(PoiInfoEntity poiInfo) {
        openAmap(this, poiInfo);
    }

    /** Driving route in the Baidu map app from the named start to the point (also used by the list). */
    static void navigateBaiduMap(CheWWBaseActivity activity, LatLng latLng, String myPlace, String desPlace) {
        // The origin is given only by name, falling back to 我的位置 when myPlace is null or empty;
        // the destination is latitude,longitude plus an encoded name. For example, desPlace "A B"
        // at 31.2,121.5 gives destination=latlng:31.2,121.5|name:A%20B.
        openMapApp(activity, "com.baidu.BaiduMap", "百度地图", "baidumap://map/direction?origin=name:"
                + Uri.encode(TextUtils.isEmpty(myPlace) ? "我的位置" : myPlace) + "&destination=latlng:"
                + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(desPlace)
                + "&coord_type=bd09ll&mode=driving&src=" + activity.getPackageName());
    }

    /** Shows the POI in the Amap app (also used by the list). */
    static void openAmap(CheWWBaseActivity activity, PoiInfoEntity poiInfo) {
        // The app name and the POI name are URL-encoded, and the coordinates are passed as stored
        // on the POI.
        openMapApp(activity, "com.autonavi.minimap", "高德地图", "androidamap://viewMap?sourceApplication="
                + Uri.encode(activity.getString(R.string.app_name)) + "&poiname=" + Uri.encode(poiInfo.getName())
                + "&lat=" + poiInfo.getLatitude() + "&lon=" + poiInfo.getLongitude() + "&dev=0");
    }

    private static void openMapApp(CheWWBaseActivity activity, String pkg, String appName, String uri) {
        // Checks the package first, so a missing app gives a toast instead of a failed
        // startActivity.
        if (!activity.isAppInstalled(activity, pkg)) {
            Toast.makeText(activity, "未安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the view intent to that one app, so no other handler of the scheme can
        // take it.
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // MapView needs the lifecycle calls forwarded to it; here and in onPause the map is told
        // before the activity's own handling.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client and the search before the map view is destroyed.
        locationClient.stop();
        poiSearch.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // The location listener ignores fixes once the map view is gone.
        mapView = null;
        super.onDestroy();
    }
}
