/*
 * Asks the server to switch the case to manual handling and reports the outcome by broadcast.
 * ExploreActivityReceiver finishes the activity when it receives the success action and shows a
 * toast when it receives the failure action.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.parser.ChangeArtificialParser;

import java.util.Map;

/**
 * 转人工
 */
class ChangeArtificialThread extends Thread {

	final ExploreActivity activity;

	private String phoneNo, uuid;

	public ChangeArtificialThread(ExploreActivity exploreActivity,
			String phoneNo, String uuid) {
		this.activity = exploreActivity;
		this.phoneNo = phoneNo;
		this.uuid = uuid;
	}

	@Override
	public void run() {
		super.run();
		// The string returned for the phone, the uuid and the fixed flag "1" is passed straight to
		// parse.
		String reply = ChangeArtificialParser.setParams(phoneNo,
				uuid, "1");
		ChangeArtificialParser result = ChangeArtificialParser.parse(reply);
		// Result code "1" counts as success; any other code, and no reply (a network error), sends
		// the failure broadcast.
		if (result != null && result.getJsonstr() != null && result.getJsonstr().getReturnMsgDto() != null
				&& "1".equals(result.getJsonstr().getReturnMsgDto().getResultCode())) {
			Intent intent = new Intent("ACTION_CHANGE_REN_GONG");
			// On success the case number from the launching intent's carinfo goes out as dataOne.
			RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent()
					.getSerializableExtra("carinfo");
			intent.putExtra("dataOne", carInfo.getCaseNo());
			activity.sendBroadcast(intent);
		} else {
			activity.sendBroadcast(new Intent(
					"ACTION_CHANGE_REN_GONG_FAIL"));
		}
	}

}
