/*
 * Click handler that copies the activity's editMode into the static pendingEditMode and then
 * finishes, so the value outlives the activity.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class TecImgLocalScanClickListener implements View.OnClickListener {

    final TecImgLocalScanActivity activity;

    TecImgLocalScanClickListener(TecImgLocalScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TecImgLocalScanActivity.pendingEditMode = activity.editMode;
        activity.finish();
    }
}
