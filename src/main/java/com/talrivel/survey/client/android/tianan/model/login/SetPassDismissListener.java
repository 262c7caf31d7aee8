/*
 * Whenever the dialog is dismissed, this cancels the EzNet request with the id given at
 * construction. The stored activity is not used.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.DialogInterface;

import com.ez08.support.net.EzNet;

class SetPassDismissListener implements DialogInterface.OnDismissListener {
	final SetPassActivity activity;
	final int requestId;

	SetPassDismissListener(SetPassActivity setpassactivity, int i) {
		activity = setpassactivity;
		requestId = i;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		EzNet.cancelRequest(requestId);
	}
}
