package com.talrivel.survey.client.android.tianan.video;

import android.view.View;

/**
 * Releases the current call when the reset control is clicked.
 */
class ResetClickListener implements View.OnClickListener {

	final CallingActivity activity;
	
	ResetClickListener(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public void onClick(View view) {
		activity.releaseCall();
	}

}
