/*
 * Plays the video whose address arrives in the "dataOne" extra through an HXVideoView.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.os.Bundle;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.wight.HXVideoView;

public class VideoActivity extends CheWWBaseActivity {

	private HXVideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity_video);
		initViews();
		
	}

	/**
	 * The same extra goes to the player and to its icon, so both refer to one video; a missing
	 * extra passes null to both.
	 */
	private void initViews() {
		videoView = (HXVideoView) findViewById(R.id.hxVideoView);
		videoView.setPlayUrl(getIntent().getStringExtra("dataOne"));
		videoView.getVideoViewIcon().setVideoUrl(getIntent().getStringExtra("dataOne"));
	}
}
