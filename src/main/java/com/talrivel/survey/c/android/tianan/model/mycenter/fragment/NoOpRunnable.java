/*
 * Runnable whose run does nothing; it only keeps the fragment passed in.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

class NoOpRunnable implements Runnable {

    NoOpRunnable(MyCenterFrag frag) {
        this.frag = frag;
    }

    public void run() {
    }

    final MyCenterFrag frag;
}
