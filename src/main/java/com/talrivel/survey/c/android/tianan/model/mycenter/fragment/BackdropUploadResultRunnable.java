package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

/**
 * Carries the uploaded id from the upload thread to the handler. The fragment is reached through
 * the thread that posted it.
 */
class BackdropUploadResultRunnable implements Runnable {

    public void run() {
        // Runs on the handler's thread and applies the uploaded image id to the fragment's
        // background image.
        MyCenterFrag.updateBackImage(this.thread.frag, this.message);
    }

    BackdropUploadResultRunnable(BackdropUploadThread thread, String message) {
        this.thread = thread;
        this.message = message;
    }

    final BackdropUploadThread thread;
    final String message;
}
