/*
 * Keeps the reset screen's right button in step with the text as it is typed; only onTextChanged
 * does any work.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.talrivel.survey.ui.android.tianan.R;

class ResetPwdTextWatcher implements TextWatcher {

	final AuthResetPwdActivity activity;

	ResetPwdTextWatcher(AuthResetPwdActivity authresetpwdactivity) {
		activity = authresetpwdactivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		String s = text.toString();
		// Five characters or more enables the button with white text. For example, "abcd" (4)
		// stays disabled and grey, while "abcde" (5) turns it on.
		if (s == null || s.length() <= 4) {
			activity.rightButton.setEnabled(false);
			activity.rightButton.setTextColor(activity.getResources().getColor(
					R.color.color_gray_darker));
		} else {
			activity.rightButton.setEnabled(true);
			activity.rightButton.setTextColor(Color.WHITE);
		}
	}

}
