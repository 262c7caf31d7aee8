/*
 * Closes the video activity when a call is released. The client's release action first broadcasts
 * a case state change carrying the case number and state 1, while the app's own release action
 * only finishes the activity.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;

class ExploreVideoReceiver extends BroadcastReceiver {
	final ExploreVideoActivity activity;

	ExploreVideoReceiver(ExploreVideoActivity exploreVideoActivity) {
		this.activity = exploreVideoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		switch (action) {
		case "com.talletia.ngcc.sipphone.release.call":
			Intent intent1 = new Intent("ACTION_CASE_STATE_CHANGE");
			RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent()
					.getSerializableExtra("carinfo");
			intent1.putExtra("dataOne", carInfo.getCaseNo());
			// dataTwo is put as an int, not a string, so receivers of the state change must read
			// it as an int extra.
			intent1.putExtra("dataTwo", 1);
			activity.sendBroadcast(intent1);
			activity.finish();
			break;
		case "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL":
			activity.finish();
			break;
		}
	}

}
