/*
 * Ends the camera activity when the attached view is clicked; no result is set before finishing.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class TakeFinishClickListener implements View.OnClickListener {
    final TakeActivity activity;

    TakeFinishClickListener(TakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
