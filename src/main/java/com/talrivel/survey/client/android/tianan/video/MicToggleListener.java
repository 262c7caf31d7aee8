/*
 * Toggles microphone mute from the current AudioManager state, calling the activity's unmute
 * method when muted and its mute method otherwise, after recording a trail entry.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.view.View;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

class MicToggleListener implements View.OnClickListener {
	final CallingActivity activity;
	
	MicToggleListener(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public void onClick(View view) {
		ChewangwangApp.appendTrail("手动切换扬声器");
		// 麦克风静音开关
		if (this.activity.audioManager.isMicrophoneMute()) {
			// 已经静音,开启麦克风
			this.activity.unmuteMicrophone();
		} else {
			this.activity.muteMicrophone();
		}
	}
}
