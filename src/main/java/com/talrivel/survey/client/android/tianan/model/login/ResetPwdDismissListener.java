/*
 * Whenever the dialog is dismissed, for any reason, this cancels the EzNet request whose id was
 * given at construction.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.DialogInterface;

import com.ez08.support.net.EzNet;

class ResetPwdDismissListener implements DialogInterface.OnDismissListener {
	final AuthResetPwdActivity activity;
	final int requestId;

	ResetPwdDismissListener(AuthResetPwdActivity authresetpwdactivity, int i) {
		activity = authresetpwdactivity;
		requestId = i;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		EzNet.cancelRequest(requestId);
	}

}
