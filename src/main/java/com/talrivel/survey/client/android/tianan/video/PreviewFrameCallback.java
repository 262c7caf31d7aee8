/*
 * Hands each preview frame to VideoRenderer's encoder and then returns its buffer to the camera
 * for reuse, both while holding the preview's lock.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.hardware.Camera;

import com.android.player.VideoRenderer;

/**
 * 视频预览回调接口
 */
class PreviewFrameCallback implements Camera.PreviewCallback {

	final CameraPreview cameraView;

	PreviewFrameCallback(CameraPreview cameraPreview) {
		this.cameraView = cameraPreview;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		cameraView.lock.lock();
		VideoRenderer.putFrameToEncoder(data);
		camera.addCallbackBuffer(data);
		cameraView.lock.unlock();
	}
}
