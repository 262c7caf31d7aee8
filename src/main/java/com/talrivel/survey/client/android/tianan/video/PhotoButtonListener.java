/*
 * On click, builds a snapshot path from the call data's local directory and a generated file name.
 * It then asks the camera to take a picture there, with a listener that uploads the saved file.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.view.View;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

import java.util.Locale;

class PhotoButtonListener implements View.OnClickListener {

	final CallingActivity activity;
	
	PhotoButtonListener(CallingActivity activity){
		this.activity = activity;
	}	
	
	@Override
	public void onClick(View view) {
		String localPath = activity.uwcClient.getUWCData().get("localpath");
		String fileName = CallingActivity.generateSnapshotName();
		// If localpath is missing, format writes "null", giving a path of the form null/name.
		String fullPath = String.format(Locale.ENGLISH, "%s/%s", localPath,fileName);
		ChewangwangApp.appendTrail("手动拍照");
		// An audio call has no camera, so nothing is taken.
		if (activity.camera != null) {
			activity.camera.takePicture(fullPath,new PhotoSavedListener(this));
		}
	}
}
