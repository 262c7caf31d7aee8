/*
 * Shows the POI list received from GasStationActivity. A row can open navigation, which this
 * activity passes on to GasStationActivity's static Baidu and Amap helpers with itself as the
 * context, so both screens build the same URIs.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.ui.android.tianan.R;

import java.util.List;

/**
 * List of the POIs handed over by GasStationActivity ("poiList"); a row's "我的位置" returns its
 * "index" with RESULT_OK, its address opens the map chooser.
 */
public class GasStationListActivity extends CheWWBaseActivity {

    Context context;
    List<PoiInfoEntity> poiList;
    AlertDialog dialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gas_station_list);
        context = this;
        // Unchecked cast of the Serializable extra; the result is null if the screen is started
        // without "poiList".
        poiList = (List<PoiInfoEntity>) getIntent().getSerializableExtra("poiList");
        ((ListView) findViewById(R.id.gas_list)).setAdapter(new GasStationAdapter(this));
        findViewById(R.id.imgBack).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.gas_close).setOnClickListener(new CloseButtonListener(this));
    }

    /**
     * These wrappers let code that holds this activity start the same navigation as the map
     * screen.
     */
    void navigateBaiduMap(LatLng latLng, String myPlace, String desPlace) {
        GasStationActivity.navigateBaiduMap(this, latLng, myPlace, desPlace);
    }

    void openAmap(PoiInfoEntity poiInfo) {
        GasStationActivity.openAmap(this, poiInfo);
    }
}
