/*
 * Routes messages from the SIP phone layer by type, after logging each one to the crash log,
 * logcat and the app trail. An option timeout is handed to the service's handler, an incoming call
 * opens RingCallActivity, and a connection opens CallingActivity with the media type. Peer hangup,
 * info and reset messages become broadcasts. Hangup sets the app's locating flag to true and
 * connect sets it to false; other types are only logged.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.Intent;
import android.util.Log;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.sipphone.android.message.Message;

/**
 * 通话消息监听处理
 */
class UserPhoneMessageListener implements OnMessageListener {
	final UserPhoneService userPhoneService;

	UserPhoneMessageListener(UserPhoneService userPhoneService) {
		this.userPhoneService = userPhoneService;
	}

	@Override
	public void onMessage(Message message) {
		CrashLogger.getInstance().writeLogWithTag(
				"CaseOrderDistribute",
				String.format("APP <<< onMessage %d", message.getType()
						.getType()));
		Log.d("CaseOrderDistribute",
				String.format("APP <<< onMessage %d", message.getType()
						.getType()));
		ChewangwangApp.appendTrail("接收消息类型Type:" + message.getType().getType());
		Log.e("message", "" + message.getType());
		switch (message.getType()) {
		case NOTIFY_OPTION_TIMEOUT:
			ChewangwangApp.appendTrail("超时");
			android.os.Message msg = userPhoneService.handler.obtainMessage();
			// what 0 is the one code that OptionTimeoutHandler acts on.
			msg.what = 0;
			msg.sendToTarget();
			break;
		case NOTIFY_INCOMING_CALL:
			ChewangwangApp.appendTrail("呼入动作");
			Intent intent = new Intent();
			intent.setClass(userPhoneService, RingCallActivity.class);

			// The message argument is passed on as the dstobj extra.
			intent.putExtra("dstobj", message.getArg());
			// Required because the activity is started from a service context rather than from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			userPhoneService.startActivity(intent);
			break;

		case NOTIFY_PEER_HANGUP:
			ChewangwangApp.appendTrail("挂断动作");
			ChewangwangApp.getInstance().locating = true;
			Log.e("GUA", "挂断");
			Intent intentR = new Intent();
			intentR.setAction("com.talletia.ngcc.sipphone.release.call");
			userPhoneService.sendBroadcast(intentR);
			break;

		case NOTIFY_CONNECTED:
			ChewangwangApp.appendTrail("视频连接动作");
			CrashLogger.getInstance().writeLogWithTag("CaseOrderDistribute",
					String.format("APP <<< GET_MEDIATYPE %s", message.getArg()));
			ChewangwangApp.getInstance().locating = false;
			// Reuses the intent variable declared in the incoming-call case, which shares the
			// switch block's scope.
			intent = new Intent();
			intent.setClass(userPhoneService, CallingActivity.class);
			intent.putExtra("mediatype", message.getArg());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			userPhoneService.startActivity(intent);
			break;

		case NOTIFY_INFO_MSG:
			ChewangwangApp.appendTrail("通知信息");
			intent = new Intent();
			intent.setAction("com.talletia.ngcc.sipphone.info.message");
			intent.putExtra("InfoMessage", message.getArg());
			userPhoneService.sendBroadcast(intent);
			break;

		case NOTIFY_RESET:
			ChewangwangApp.appendTrail("重置");
			intent = new Intent();
			intent.setAction("com.talletia.ngcc.sipphone.info.reset");
			userPhoneService.sendBroadcast(intent);
			break;
		}
	}
}
