package com.talrivel.survey.client.android.tianan.video;

import android.hardware.Camera;

/**
 * Receives JPEG picture data and currently does nothing with it.
 */
class PictureListener implements Camera.PictureCallback{
	
	final CameraPreview cameraPreview;
	
	PictureListener(CameraPreview cameraPreview){
		this.cameraPreview = cameraPreview;
	}

	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		
	}
	
}
