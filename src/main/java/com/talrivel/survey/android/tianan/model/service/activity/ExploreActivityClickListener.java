package com.talrivel.survey.android.tianan.model.service.activity;

import android.view.View;

/**
 * Every click, whatever the view, sends the activity's call-log request.
 */
class ExploreActivityClickListener implements View.OnClickListener {
	final ExploreActivity activity;

	ExploreActivityClickListener(ExploreActivity exploreActivity) {
		this.activity = exploreActivity;
	}

	@Override
	public void onClick(View v) {
		activity.sendCallLogRequest();
	}

}
