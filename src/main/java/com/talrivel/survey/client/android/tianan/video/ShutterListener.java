/*
 * Shutter callback passed to Camera.takePicture; it keeps the preview reference but does nothing
 * when the shutter fires.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback{
	
	final CameraPreview cameraPreview;
	
	ShutterListener(CameraPreview cameraPreview){
		this.cameraPreview = cameraPreview;
	}

	
	@Override
	public void onShutter() {
		
	}
	
}
