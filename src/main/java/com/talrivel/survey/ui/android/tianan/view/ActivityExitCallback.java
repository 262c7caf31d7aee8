/*
 * Implements ExitCallback by finishing the screen: onExit casts the stored context to Activity, so
 * that context must be an Activity.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.app.Activity;
import android.content.Context;

class ActivityExitCallback implements ExitCallback {
	final PhotoView photoView;
	final Context context;

	ActivityExitCallback(final PhotoView view, Context context) {
		this.photoView = view;
		this.context = context;
	}

	@Override
	public void onExit() {
		Activity activity = (Activity)context;
		activity.finish();
	}
}
