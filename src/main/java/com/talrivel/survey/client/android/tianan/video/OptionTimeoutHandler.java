/*
 * Handles message code 0, which UserPhoneMessageListener posts on an option timeout, by writing a
 * crash-log line, showing a long toast and appending a trail entry; every message, handled or not,
 * is reported as consumed.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

/**
 * Option链路超时处理
 */
class OptionTimeoutHandler implements Handler.Callback {
	final UserPhoneService userPhoneService;

	OptionTimeoutHandler(UserPhoneService userPhoneService) {
		this.userPhoneService = userPhoneService;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			CrashLogger.getInstance().writeLogWithTag("CaseOrderDistribute",
					"Receive Option error timeout");
			Toast.makeText(userPhoneService, "检测到Option链路超时", Toast.LENGTH_LONG)
					.show();
			ChewangwangApp.appendTrail("检测到Option链路超时");
			break;
		}
		return true;
	}

}
