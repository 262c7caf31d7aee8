/*
 * Receives which button of an AlertDialogFragment the user pressed.
 */
package com.talrivel.survey.client.android.tianan.model.base.dialog;

public interface DialogCallback {
	void onPositive();

	void onNegative();
}
