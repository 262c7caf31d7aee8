/*
 * Turns the upload result codes sent by UploadThread into a log line and a short toast: 10 means
 * success and 11 means failure. Any other code is ignored.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler implements Handler.Callback {

	final CallingActivity activity;
	
	UploadResultHandler(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			// show success info
			CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
					"upload picture successful");
			Toast.makeText(this.activity, "上传图片成功", Toast.LENGTH_SHORT).show();
			break;
		case 11:
			// show failed info
			CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
					"upload picture failed");
			Toast.makeText(this.activity, "上传图片失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

		// Returning true marks every message, even an unknown one, as handled.
		return true;
	}

}
