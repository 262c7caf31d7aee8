/*
 * Click listener that finishes the given SetPassActivity on any click of its view.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SetPassActivity activity;

    FinishClickListener(SetPassActivity setpassactivity) {
        activity = setpassactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
