/*
 * Saved-file listener that uploads the file on a new UploadThread, using the vcid and date fixed
 * when the listener was built.
 */
package com.talrivel.survey.client.android.tianan.video;

class UploadStartListener implements FileSavedListener{

	final CallingActivity activity;
	final String vcid;
	final String date;
	
	UploadStartListener(CallingActivity callingActivity,
			String vcid,String date){
		this.activity = callingActivity;
		this.vcid = vcid;
		this.date = date;
	}
	
	@Override
	public void onFileSaved(String filePath) {
		new UploadThread(this.activity, filePath,vcid,date).start();
	}
}
