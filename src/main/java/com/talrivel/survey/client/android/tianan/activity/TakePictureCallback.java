/*
 * Serves as the raw-data callback of Camera.takePicture; its empty body leaves the picture to the
 * JPEG callback.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.hardware.Camera;

class TakePictureCallback implements Camera.PictureCallback {
    final TakeAutoFocusCallback callback;

    TakePictureCallback(TakeAutoFocusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
