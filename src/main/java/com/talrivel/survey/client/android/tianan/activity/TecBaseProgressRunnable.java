package com.talrivel.survey.client.android.tianan.activity;

/**
 * Makes and shows the wait dialog; meant to be posted to the UI thread.
 */
class TecBaseProgressRunnable implements Runnable {

    final TecBaseActivity activity;

    TecBaseProgressRunnable(TecBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showProgressDialog();
    }
}
