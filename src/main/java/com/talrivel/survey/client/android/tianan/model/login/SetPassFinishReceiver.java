/*
 * Finishes the set-password screen it was built with on any broadcast, whatever the intent holds.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SetPassFinishReceiver extends BroadcastReceiver {

	final SetPassActivity activity;

	SetPassFinishReceiver(SetPassActivity setpassactivity) {
		activity = setpassactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
