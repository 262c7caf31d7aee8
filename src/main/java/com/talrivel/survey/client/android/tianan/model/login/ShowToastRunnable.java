/*
 * Wraps a toast of the stored message, shown with the activity's application context, in a
 * Runnable so it can be run later.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;

class ShowToastRunnable implements Runnable {

	final ChooseHeadIconActivity activity;
	final String message;

	ShowToastRunnable(ChooseHeadIconActivity chooseheadiconactivity, String s) {
		activity = chooseheadiconactivity;
		message = s;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity.getApplicationContext(),
				message);
	}

}
