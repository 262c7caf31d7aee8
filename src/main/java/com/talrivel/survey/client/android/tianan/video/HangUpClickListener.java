package com.talrivel.survey.client.android.tianan.video;

import android.view.View;

/**
 * Releases the current call when the hang-up control is clicked.
 */
class HangUpClickListener implements View.OnClickListener {

	/**
	 * Only ends the call; which view was clicked is never read.
	 */
	final CallingActivity activity;
	
	HangUpClickListener(CallingActivity callingActivity){
		this.activity = callingActivity;
	}
	
	@Override
	public void onClick(View view) {
		// Each click calls releaseCall again, so repeated clicks repeat the release.
		activity.releaseCall();
	}

}
