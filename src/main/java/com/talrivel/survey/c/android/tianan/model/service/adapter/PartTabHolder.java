/*
 * Holds a tab's title view together with the adapter that created it.
 */
package com.talrivel.survey.c.android.tianan.model.service.adapter;

import android.widget.TextView;

class PartTabHolder {
    TextView titleView;

    final PartTabAdapter adapter;

    PartTabHolder(PartTabAdapter adapter) {
        this.adapter = adapter;
    }

}
