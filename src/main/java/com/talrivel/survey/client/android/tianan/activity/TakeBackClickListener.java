/*
 * Finishes the camera activity on any click of the view it is attached to, setting no result
 * first.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class TakeBackClickListener implements View.OnClickListener {
    final TakeActivity activity;

    TakeBackClickListener(TakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
