/*
 * Passed as the shutter callback to Camera.takePicture; onShutter takes no action when the shutter
 * fires.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.hardware.Camera;

class TakeShutterCallback implements Camera.ShutterCallback {
    final TakeAutoFocusCallback callback;

    TakeShutterCallback(TakeAutoFocusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShutter() {
    }
}
