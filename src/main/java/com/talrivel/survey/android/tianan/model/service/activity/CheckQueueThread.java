/*
 * Looks up the queue position for a phone number on a worker thread. It posts the parsed result as
 * message 1010, which the video handler turns into the queue text.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.os.Message;

import com.talrivel.survey.c.android.tianan.parser.CheckCurrentQueueParser;

import java.util.Map;

/**
 * 查排队
 */
class CheckQueueThread extends Thread {

	final ExploreVideoActivity activity;

	private String phoneNo;

	CheckQueueThread(ExploreVideoActivity exploreVideoActivity, String phoneNo) {
		this.activity = exploreVideoActivity;
		this.phoneNo = phoneNo;
	}

	@Override
	public void run() {
		super.run();
		String params = CheckCurrentQueueParser.setParams(phoneNo);
		CheckCurrentQueueParser parser = CheckCurrentQueueParser.parse(params);
		// A null parse or a missing jsonstr posts nothing, so the queue layout keeps its previous
		// state.
		if (parser != null && parser.getJsonstr() != null) {
			Message message = activity.handler.obtainMessage();
			message.what = 1010;
			message.obj = parser;
			activity.handler.sendMessage(message);
		}
	}

}
