/*
 * Listener for the dialog's first option: it asks the activity to navigate to the stored
 * coordinates, passing the saved local address as start and the entry's address as destination,
 * then dismisses the dialog.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.c.android.tianan.model.main.util.LocationPrefs;

class MapNavigateClickListener implements View.OnClickListener {
        final MapDialogClickListener parent;
        final LatLng latLng;
        
        MapNavigateClickListener(final MapDialogClickListener parent,final LatLng latLng) {
            super();
            this.parent = parent;
            this.latLng = latLng;
        }
        
        @Override
        public void onClick(final View v) {
            // The start address is whatever LocationPrefs last stored, for example a value written
            // by GasStationLocationListener.
            parent.adapter.activity.navigateBaiduMap(latLng, LocationPrefs.getLocalAddress(), parent.adapter.activity.poiList.get(parent.position).getAddress());
            if (parent.adapter.activity.dialog != null) {
                parent.adapter.activity.dialog.dismiss();
            }
        }
    }
