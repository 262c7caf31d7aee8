package com.talrivel.survey.client.android.tianan.model.base.activity;

/**
 * Reads progressDialog when it runs, not when it was posted, so it shows whichever dialog the
 * field holds at that moment.
 */
class ShowProgressTask implements Runnable {
    final CheWWBaseActivity activity;

    ShowProgressTask(CheWWBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.show();
    }
}
