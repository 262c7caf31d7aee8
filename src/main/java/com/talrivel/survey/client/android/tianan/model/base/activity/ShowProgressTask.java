package com.talrivel.survey.client.android.tianan.model.base.activity;

/**
 * Runs showProgressDialog again on the UI thread, which makes and shows the dialog there.
 */
class ShowProgressTask implements Runnable {
    final CheWWBaseActivity activity;

    ShowProgressTask(CheWWBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
    }
}
