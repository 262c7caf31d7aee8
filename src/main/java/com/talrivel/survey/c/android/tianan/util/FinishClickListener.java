/*
 * Click handler that closes the screen by finishing its stored activity on any click.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
	final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
