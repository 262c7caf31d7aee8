/*
 * Maps three broadcast actions onto the calling activity. A call-release action logs and finishes
 * the activity, a reset action releases the call, and an info-message action passes the
 * "InfoMessage" extra to handleCommand, which receives null when that extra is absent.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallEventReceiver extends BroadcastReceiver {

	final CallingActivity activity;
	
	CallEventReceiver(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.talletia.ngcc.sipphone.release.call".equals(action)) {
			// 挂断
			CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
					"End call receive");
			this.activity.finish();
		} else if ("com.talletia.ngcc.sipphone.info.reset".equals(action)) {
			activity.releaseCall();
		} else if ("com.talletia.ngcc.sipphone.info.message".equals(action)) {
			String msgStr = intent
					.getStringExtra("InfoMessage");
			CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
					"infomessage receiver, string " + msgStr);
			activity.handleCommand(msgStr);
		}
	}
}
