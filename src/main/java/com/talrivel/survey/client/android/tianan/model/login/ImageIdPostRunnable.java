/*
 * Runs on the activity's uploadHandler after an upload succeeds. It puts the returned image id in
 * the "imageid" extra and sends it through ApiRequests.setConfig with request code 100.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;

import com.talrivel.survey.client.android.tianan.net.ApiRequests;

class ImageIdPostRunnable implements Runnable {

	final ImageUploadThread uploadThread;
	final String imageId;

	ImageIdPostRunnable(ImageUploadThread imageuploadthread, String s) {
		uploadThread = imageuploadthread;
		imageId = s;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("imageid", imageId);
		ApiRequests.setConfig(uploadThread.activity.uploadHandler,
				100, intent);
	}

}
