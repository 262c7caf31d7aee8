package com.talrivel.survey.client.android.tianan.video;

/**
 * Told by CameraPreview whether the camera preview could be configured.
 */
public interface CameraSetupCallback {

	/**
	 * Called once the preview has been configured.
	 */
	void onCameraReady();

	/**
	 * Called when no supported preview size matched the chosen resolution.
	 */
	void onCameraFailed();

}
