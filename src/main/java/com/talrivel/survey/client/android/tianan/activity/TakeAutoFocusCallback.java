/*
 * Takes a picture once autofocus succeeds, passing shutter and raw callbacks plus the activity's
 * pictureCallback for the JPEG data. On failure it takes no picture and only sets focusReady to
 * true.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.hardware.Camera;

class TakeAutoFocusCallback implements Camera.AutoFocusCallback {
    final TakeActivity activity;

    TakeAutoFocusCallback(TakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            activity.camera.takePicture(new TakeShutterCallback(this), new TakePictureCallback(this), activity.pictureCallback);
        } else {
            activity.focusReady = true;
        }
    }
}
