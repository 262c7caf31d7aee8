/*
 * Closes ConfirmImageActivity when the ACTION_All_MODEL_UP_TASK_FINISH broadcast arrives; any
 * other action is ignored.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfirmImageReceiver extends BroadcastReceiver {
	
	/**
	 * The activity this receiver finishes, set once at construction.
	 */
	final ConfirmImageActivity confirmActivity;

	ConfirmImageReceiver(ConfirmImageActivity activity) {
		confirmActivity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "ACTION_All_MODEL_UP_TASK_FINISH":
			confirmActivity.finish();
			break;
		}
	}	
}
