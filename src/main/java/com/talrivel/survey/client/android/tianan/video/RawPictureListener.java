package com.talrivel.survey.client.android.tianan.video;

import android.hardware.Camera;

/**
 * Receives raw picture data and currently does nothing with it.
 */
class RawPictureListener implements Camera.PictureCallback{
	
	final CameraPreview cameraPreview;
	
	RawPictureListener(CameraPreview cameraPreview){
		this.cameraPreview = cameraPreview;
	}

	
	/**
	 * The raw bytes are dropped here; a null array from the camera changes nothing.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		
	}
	
}
