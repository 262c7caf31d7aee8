/*
 * Click handler that finishes the activity it was given, whichever view was clicked.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
