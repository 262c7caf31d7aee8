/*
 * Registers the video client on a background thread, passing vcid and the session uid. It sends
 * 1001 to ExploreVideoActivity's handler when regist returns 0, and 1002 otherwise.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;
import java.util.Map;

class RegistVideoThread extends Thread {
	final ExploreVideoActivity activity;

	RegistVideoThread(ExploreVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		Map<String, String> callMap = new HashMap<>();
		// channelType is set by FetchRegisterDataThread from the "vcid" code; until that runs, the
		// map gets the field's earlier value.
		callMap.put("vcid", activity.channelType);
		callMap.put("uid", UserSession.getUid());
		if (UwcClientFactory.getUwcClient(activity).regist(callMap) == 0) {
			activity.handler.sendEmptyMessage(1001);
		} else {
			activity.handler.sendEmptyMessage(1002);
		}
	}
}
