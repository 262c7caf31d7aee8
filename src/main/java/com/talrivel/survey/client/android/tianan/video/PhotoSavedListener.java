/*
 * Handles a saved snapshot by starting an UploadThread with the call's vcid and the current day
 * string, reaching the activity through the button listener.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.util.Log;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.util.DateFormatter;

import java.util.Date;

class PhotoSavedListener implements FileSavedListener{

	final PhotoButtonListener buttonListener;
	
	PhotoSavedListener(PhotoButtonListener photoButtonListener){
		this.buttonListener = photoButtonListener;
	}
	
	@Override
	public void onFileSaved(String fullPath) {
		
		ChewangwangApp.appendTrail("拍照完成filePath:"+fullPath);
		
		Log.e("filePath",fullPath);
		String vcid = buttonListener.activity.uwcClient.getUWCData().get("vcid");
		// The date is taken when the file is saved, not when the button was clicked.
		String date = DateFormatter.formatDay(new Date());
		
		new UploadThread(buttonListener.activity, fullPath,vcid,date).start();
	}

}
