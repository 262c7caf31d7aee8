/*
 * Closes the about page when the listened view is clicked, by calling finish on the activity given
 * at construction.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {

    final AboutCheWWActivity activity;

    AboutFinishListener(AboutCheWWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
