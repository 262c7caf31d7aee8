/*
 * Toggles the speakerphone: if AudioManager reports it on, the activity turns it off, otherwise
 * the activity turns it on; a trail entry is recorded first.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.view.View;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

class SpeakerToggleListener implements View.OnClickListener {

	final CallingActivity activity;
	
	SpeakerToggleListener(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public void onClick(View view) {
		ChewangwangApp.appendTrail("手动切换麦克");
		// 免提开关
		if (this.activity.audioManager.isSpeakerphoneOn()) {
			// 已经开启,关闭
			this.activity.turnOffSpeaker();
		} else {
			this.activity.turnOnSpeaker();
		}
	}

}
