/*
 * Click handler that only closes the gas station activity's dialog, and does nothing when no
 * dialog is set.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class GasStationDismissClickListener implements View.OnClickListener {

    final GasStationActivity activity;

    GasStationDismissClickListener(GasStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
