/*
 * Row click handler that builds the map choice dialog for one poiList entry. It stores the dialog
 * on the activity so that the three option listeners it creates can dismiss it. Those listeners
 * share this object for the adapter and position, so each option acts on the same entry.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.ui.android.tianan.R;

// 地址行点击
class MapDialogClickListener implements View.OnClickListener {
        final GasStationAdapter adapter;
        final int position;
        
        MapDialogClickListener(final GasStationAdapter adapter,final int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // Coordinates are read at click time, so they reflect poiList as it is now, not as it
            // was when the row was bound.
            final LatLng latLng = new LatLng(adapter.activity.poiList.get(position).getLatitude(), adapter.activity.poiList.get(position).getLongitude());
            final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.context);
            builder.setTitle("开启地图");
            final View view = LayoutInflater.from(adapter.activity.context).inflate(R.layout.map_outside_layout, null);
            builder.setView(view);
            // A second click replaces the stored dialog, and the option listeners then dismiss the
            // newest one.
            adapter.activity.dialog = builder.create();
            adapter.activity.dialog.show();
            // Lookups go through the inflated layout, so they work after show without going
            // through the dialog.
            final TextView baiduMapText = (TextView) view.findViewById(R.id.map_select1);
            final TextView amapText = (TextView) view.findViewById(R.id.map_select2);
            final TextView cancelText = (TextView) view.findViewById(R.id.map_select_cancle);
            // 百度地图
            baiduMapText.setOnClickListener(new MapNavigateClickListener(this,latLng));
            // 高德地图
            amapText.setOnClickListener(new MapAmapClickListener(this));

            cancelText.setOnClickListener(new MapCancelClickListener(this));
        }
    }
