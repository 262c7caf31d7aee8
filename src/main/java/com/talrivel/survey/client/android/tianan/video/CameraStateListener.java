/*
 * Setup callback that CameraPreview invokes from surfaceChanged. On success it maps the stored
 * resolution preference to a picture size and applies it through choosePictureSize, recording a
 * trail entry and a log line. On failure it logs, records a trail entry and shows a long toast.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.widget.Toast;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

class CameraStateListener implements CameraSetupCallback {

	final CallingActivity activity;
	
	CameraStateListener(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public void onCameraReady() {
		
		int width = 0;
		int height = 0;
		
		SettingsPreferences preference = SettingsPreferences.getInstance(this.activity);
		
		int resolutionType = preference.getResolutionType();
		
		// -1 means no stored preference and falls back to 12, the VGA size.
		if(resolutionType == -1)
		{
			//如果值为-1，置为默认值
			resolutionType = 12;
		}
		
		switch (resolutionType) {
		case 13:
			// 高清
			width = CameraPreview.hdWidth;
			height = CameraPreview.hdHeight;
			break;
		case 12:
			// 标清
			width = CameraPreview.vgaWidth;
			height = CameraPreview.vgaHeight;
			break;
		case 11:
			// CIF
			width = CameraPreview.cifWidth;
			height = CameraPreview.cifHeight;
			break;

		// Any other code leaves 0x0; choosePictureSize then keeps its first supported size,
		// because no other entry fits within 0x0.
		default:
			break;
		}
		activity.camera.choosePictureSize(width, height);
		ChewangwangApp.appendTrail("设置照片像素：width:"+width+"height:"+height);
		
		CrashLogger.getInstance().writeLogWithTag(
				"FragmentCallingActivity",
				String.format(
						"Application sava picture size (width,height) is (%d,%d)",
						width, height));
	}

	@Override
	public void onCameraFailed() {
		CrashLogger.getInstance().writeLogWithTag(
				"FragmentCallingActivity",
				"Open camera failed for video call");
		ChewangwangApp.appendTrail("设置照片像素：摄像头设置失败");
		Toast.makeText(this.activity, "摄像头设置失败", Toast.LENGTH_LONG).show();
	}
}
