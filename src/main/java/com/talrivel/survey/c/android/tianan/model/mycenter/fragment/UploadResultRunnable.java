/*
 * Posted by ImageUploadThread after a successful upload; run hands the image id held in message to
 * MyCenterFrag.updateHeadImage for that thread's fragment.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

class UploadResultRunnable implements Runnable {

    public void run() {
        MyCenterFrag.updateHeadImage(this.thread.frag, this.message);
    }

    UploadResultRunnable(ImageUploadThread thread, String message) {
        this.thread = thread;
        this.message = message;
    }

    final ImageUploadThread thread;
    final String message;
}
