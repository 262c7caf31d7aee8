package com.talrivel.survey.android.tianan.model.service.activity;

import android.view.View;

/**
 * Every click, whatever the view, advances the activity to its next request step.
 */
class ExploreActivityClickListener implements View.OnClickListener {
	final ExploreActivity activity;

	ExploreActivityClickListener(ExploreActivity exploreActivity) {
		this.activity = exploreActivity;
	}

	@Override
	public void onClick(View v) {
		activity.nextRequestCode();
	}

}
