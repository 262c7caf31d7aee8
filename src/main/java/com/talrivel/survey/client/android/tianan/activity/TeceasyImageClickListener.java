/*
 * Click handler for the image scan activity; clicking its view has no effect.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class TeceasyImageClickListener implements View.OnClickListener {

    final TeceasyImageScanActivity activity;

    TeceasyImageClickListener(TeceasyImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
