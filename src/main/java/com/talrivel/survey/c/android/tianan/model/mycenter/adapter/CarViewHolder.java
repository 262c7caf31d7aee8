/*
 * Holds the plate-number TextView of one car row, together with its owning CarListAdapter.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.adapter;

import android.widget.TextView;

class CarViewHolder {
    final CarListAdapter owner;
    TextView plateText;

    CarViewHolder(CarListAdapter carlistadapter) {
        owner = carlistadapter;
    }

}
