/*
 * Autofocus callback that CameraPreview creates; it keeps the preview reference but ignores every
 * focus result.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

	final CameraPreview cameraPreview;
	
	AutoFocusListener(CameraPreview cameraPreview)
	{
		this.cameraPreview = cameraPreview;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {

	}

}
