/*
 * Animates a zoom by repeatedly posting itself to the view's handler. Each run sets the scale for
 * the time elapsed and reposts until the duration is reached.
 */
package com.talrivel.survey.client.android.tianan.userauth;

class ZoomAnimation implements Runnable {

    final ImageViewTouchBase view;

    final float durationMs;

    final long startTime;

    final float startScale;

    final float deltaScale;

    final float centerX;

    final float centerY;

    ZoomAnimation(ImageViewTouchBase view, float durationMs, long startTime, float startScale,
            float deltaScale, float centerX, float centerY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(durationMs, now - startTime);
        // deltaScale is a per-millisecond rate, so a start of 1.0, a rate of 0.005 and a duration
        // of 200 reach 2.0, and the min above makes the final step land on exactly that scale.
        float target = startScale + (deltaScale * currentMs);
        view.zoomTo(target, centerX, centerY);
        if (currentMs < durationMs) {
            view.handler.post(this);
        }
    }

}
