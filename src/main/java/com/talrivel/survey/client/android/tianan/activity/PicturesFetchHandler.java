/*
 * Finishes the picture activity with RESULT_OK and a String array under the extra results. Message
 * 1002 carries one path, which is wrapped into a one-element array, and message 1003 carries a
 * ready array.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PicturesFetchHandler extends Handler {
	final PicturesFecthActivity activity;
	
	PicturesFetchHandler(PicturesFecthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			// A null payload leaves the activity open, and message codes other than these two are
			// ignored.
			if(null != msg.obj){
				String[] results = {(String)msg.obj};
		    	
		        Intent data = new Intent();
		        data.putExtra("results", results);
		        activity.setResult(Activity.RESULT_OK, data);
		        activity.finish();
			}
			break;
		case 1003:
			if(null != msg.obj){
				String[] results = (String[])msg.obj;
		    	
		        Intent data = new Intent();
		        data.putExtra("results", results);
		        activity.setResult(Activity.RESULT_OK, data);
		        activity.finish();
			}
			break;
		}
	}
}
