package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

class SecondUploadResultRunnable implements Runnable {

    public void run() {
        // Runs on the handler's thread and refreshes the header view with the uploaded image id.
        MyCenterFrag.refreshHeaderView(this.thread.frag, this.message);
    }

    SecondUploadResultRunnable(SecondImageUploadThread thread, String message) {
        this.thread = thread;
        this.message = message;
    }

    final SecondImageUploadThread thread;
    final String message;
}
