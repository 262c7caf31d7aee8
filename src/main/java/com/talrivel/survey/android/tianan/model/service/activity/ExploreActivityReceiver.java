/*
 * Receives the explore activity's broadcasts and turns each action into a server request, a screen
 * change or a worker task. Call release and the all-model upload both send a message request built
 * from the session cid and phone number. A casetype of 0 or 1 tells the two sources apart.
 * Requests for a switch to manual handling go to ChangeArtificialThread, and that thread's result
 * broadcasts return to this same receiver.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.net.model.MessageResponse;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

class ExploreActivityReceiver extends BroadcastReceiver {

	final ExploreActivity activity;

	ExploreActivityReceiver(ExploreActivity exploreActivity) {
		this.activity = exploreActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		switch (action) {
		case "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL":
			RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent()
					.getSerializableExtra("carinfo");
			// Here the case number comes from the launching intent's carinfo, so that extra must
			// be present.
			Intent myIntent = new Intent("ez08.config.app.weal.q");
			myIntent.putExtra("cid", UserSession.getCid());
			myIntent.putExtra("caseno", carInfo.getCaseNo());
			myIntent.putExtra("casetype", "0");
			myIntent.putExtra("phoneno", UserSession.getPhoneNo());
			activity.sendRequest(myIntent, MessageResponse.class, 0);
			// The request is sent first and only then is the call log requested.
			activity.sendCallLogRequest();
			break;
		case "ACTION_All_MODEL_UP_TASK_FINISH":
			Intent allModelIntent = new Intent("ez08.config.app.weal.q");
			allModelIntent.putExtra("cid", UserSession.getCid());
			// For the upload-finished action the case number comes from the broadcast's own
			// dataOne, not from carinfo.
			allModelIntent.putExtra("caseno",
					intent.getStringExtra("dataOne"));
			allModelIntent.putExtra("casetype", "1");
			allModelIntent.putExtra("phoneno", UserSession.getPhoneNo());
			activity.sendRequest(allModelIntent, MessageResponse.class, 0);
			// The activity finishes immediately after the request is handed to sendRequest.
			activity.finish();
			break;
		case "ACTION_CHANGE_REN_GONG":
			activity.finish();
			break;
		case "ACTION_CHANGE_REN_GONG_FAIL":
			ToastUtils.showToast(activity, "转人工失败");
			break;
		case "ACTION_SHOW_IMAGE_VIEW":
			RegistInfoEntity carInfo1 = (RegistInfoEntity) activity.getIntent()
					.getSerializableExtra("carinfo");
			Intent picIntent = new Intent(activity, ShowPicImageActivity.class);
			// The case number goes out as dataOne, and the broadcast's dataOne is passed on as
			// dataTwo.
			picIntent.putExtra("dataOne",
					carInfo1.getCaseNo());
			picIntent
					.putExtra("dataTwo",
							intent.getStringExtra("dataOne"));
			activity.startActivity(picIntent);
			break;
		case "ACTION_DIALOG_CHANGE_REN_GONG":
			RegistInfoEntity carInfo2 = (RegistInfoEntity) activity.getIntent()
					.getSerializableExtra("carinfo");
			// The switch runs on the executor. Its outcome comes back here as
			// ACTION_CHANGE_REN_GONG, which finishes the activity, or as the FAIL action, which
			// shows a toast.
			ChewangwangApp
					.getInstance()
					.getExecutor()
					.execute(
							new ChangeArtificialThread(activity, UserSession
									.getPhoneNo(), carInfo2.getUuid()));
			break;
		case "ACTION_SEND_Z_X_MESSAGE":
			// Only requests the call log when some trail text has been recorded.
			if (!"".equals(ChewangwangApp.getTrail())) {
				activity.sendCallLogRequest();
			}
			break;
		}
	}

}
