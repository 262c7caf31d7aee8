package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

/**
 * Close handler: stores the edit mode in the static field, then finishes the activity.
 */
class TecImgScanClickListener implements View.OnClickListener {

    final TecImgScanActivity activity;

    TecImgScanClickListener(TecImgScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TecImgScanActivity.pendingEditMode = activity.editMode;
        activity.finish();
    }
}
