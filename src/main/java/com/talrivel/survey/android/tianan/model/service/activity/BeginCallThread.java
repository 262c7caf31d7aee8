/*
 * Starts a queued video call off the main thread for the case carried in the launching intent. It
 * builds the call parameters from activity fields, the case's carinfo and the stored phone number,
 * and submits a queue-position check to the app executor. It records every parameter in the trail,
 * then calls beginCall and passes the result map to the activity's handler as message 1009.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.os.Message;
import android.util.Log;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.client.android.tianan.userauth.PreferenceUtil;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 呼叫
 */
class BeginCallThread extends Thread {

	final ExploreVideoActivity activity;

	BeginCallThread(ExploreVideoActivity exploreVideoActivity) {
		this.activity = exploreVideoActivity;
	}

	@Override
	public void run() {
		super.run();
		// carInfo is dereferenced at once, so the activity must have been started with a carinfo
		// extra.
		RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent()
				.getSerializableExtra("carinfo");
		String phoneNo = PreferenceUtil.getString(
				"tec_auth_phone", "");
		// Fields are caret-joined with a fixed 2 as the fourth field: channelType A, skill S1,
		// case C9 and phone 138 give A^S1^C9^2^138. An empty phone leaves a trailing caret.
		String userData = activity.channelType + "^" + carInfo.getSkillID()
				+ "^" + carInfo.getCaseNo() + "^2" + "^" + phoneNo;
		Log.e("userdata", userData);

		// With the same example this gives JZ=S1;PP=2;FQ=A;.
		String fixUserData = "JZ=" + carInfo.getSkillID() + ";" + "PP=" + "2"
				+ ";" + "FQ=" + activity.channelType + ";";
		Log.e("fixuserdata", fixUserData);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accesscode", activity.callKeyId);
		params.put("servicekey", activity.channelId);
		params.put("skillno", carInfo.getSkillID());
		params.put("priority", "1");
		params.put("userdata", userData);
		params.put("fixuserdata", fixUserData);

		// The queue check is submitted before beginCall and uses the session phone number, not the
		// preference one.
		ChewangwangApp
		.getInstance()
		.getExecutor()
		.execute(
				new CheckQueueThread(activity, UserSession
						.getPhoneNo()));
		
		ChewangwangApp.appendTrail("beginCall");
		ChewangwangApp.appendTrail("accesscode:"+params.get("accesscode"));
		ChewangwangApp.appendTrail("servicekey:"+params.get("servicekey"));
		ChewangwangApp.appendTrail("skillno:"+params.get("skillno"));
		ChewangwangApp.appendTrail("priority:"+params.get("priority"));
		ChewangwangApp.appendTrail("userdata:"+params.get("userdata"));
		ChewangwangApp.appendTrail("fixuserdata:"+params.get("fixuserdata"));
		
		
		// beginCall runs on this worker thread. Its map is delivered through the handler so that
		// the result is read on the handler's thread.
		Map<String, String> resultMap = UwcClientFactory.getUwcClient(
				activity.getApplicationContext()).beginCall(params);
		Message message = activity.handler.obtainMessage();
		message.what = 1009;
		message.obj = resultMap;
		activity.handler.sendMessage(message);

	}
}
