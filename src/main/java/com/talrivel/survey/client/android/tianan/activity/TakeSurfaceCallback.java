/*
 * Ties the camera to the preview surface: the camera opens when the surface is created and is
 * released when the surface is destroyed.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.SurfaceHolder;

class TakeSurfaceCallback implements SurfaceHolder.Callback {
    final TakeActivity activity;

    TakeSurfaceCallback(TakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != activity.camera) {
            // stopPreview runs only when the preview was started, and setting camera to null
            // afterwards lets later null checks see that it was released.
            if (activity.previewStarted) {
                activity.camera.stopPreview();
            }
            activity.camera.release();
            activity.camera = null;
        }
    }
}
