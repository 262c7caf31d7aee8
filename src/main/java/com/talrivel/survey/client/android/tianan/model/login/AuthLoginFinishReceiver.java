/*
 * Closes the login screen it was built with as soon as any broadcast reaches it. The intent's
 * action and extras are not read.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AuthLoginFinishReceiver extends BroadcastReceiver {
	final AuthLoginActivity activity;

	AuthLoginFinishReceiver(AuthLoginActivity authloginactivity) {
		activity = authloginactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
