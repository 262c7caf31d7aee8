package com.talrivel.survey.client.android.tianan.activity;

/**
 * Shows the activity's progress dialog; meant to be posted to the UI thread.
 */
class ForRescueProgressRunnable implements Runnable {

    final ForRescueActivity activity;

    ForRescueProgressRunnable(ForRescueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.show();
    }
}
