/*
 * Runs a bind request for a phone number and terminal id off the UI thread and logs both inputs to
 * the app trail. It then reports the outcome to ExploreVideoActivity's handler: message 1005 when
 * the parsed reply's result code is "1", and 1006 for any other code.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.parser.VideoWeightParser;

/*绑定控件类*/
class BindTerminalThread extends Thread {
	private String terminalId;
	private String phoneNo;
	final ExploreVideoActivity activity;

	public BindTerminalThread(ExploreVideoActivity activity, String phoneNo,
							  String terminalId) {
		this.activity = activity;
		this.phoneNo = phoneNo;
		this.terminalId = terminalId;
	}

	@Override
	public void run() {
		super.run();
		ChewangwangApp.appendTrail("绑定控件开始");
		ChewangwangApp.appendTrail("phoneNo:" + this.phoneNo);
		ChewangwangApp.appendTrail("terminalID:" + this.terminalId);
		// setParams returns the raw reply text, and parse turns that text into the reply object
		// checked below.
		String str = VideoWeightParser.setParams(this.phoneNo, this.terminalId);
		VideoWeightParser mVideoWeightParser = VideoWeightParser.parse(str);
		// If parsing yields null or a reply with no JSON body, no message is sent, so the activity
		// hears nothing back.
		if ((mVideoWeightParser != null)
				&& (mVideoWeightParser.getJsonstr() != null)) {
			if ("1".equals(mVideoWeightParser.getJsonstr().getReturnMsgDto()
					.getResultCode())) {
				activity.handler.sendEmptyMessage(1005);
			} else {
				activity.handler.sendEmptyMessage(1006);
			}
		}
	}
}
