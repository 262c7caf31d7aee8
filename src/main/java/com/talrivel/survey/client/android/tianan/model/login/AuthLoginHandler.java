/*
 * Handles network replies for the login screen on the handler's own thread. The reply intent is
 * taken from the message first. Only what 7003 is acted on: progress is dismissed and arg1 picks
 * the branch. With 1, a login response is saved and opens the main screen, and any other action
 * toasts its msg. With -2, -3 and -1 the button is re-enabled, and the last two also show a
 * network toast.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.net.EzNetRequest;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.c.android.tianan.util.ViewUtils;

class AuthLoginHandler extends Handler {
	final AuthLoginActivity activity;

	AuthLoginHandler(AuthLoginActivity authloginactivity) {
		activity = authloginactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null)
			return;
		boolean flag;
		Intent intent;
		flag = false;
		intent = EzNetRequest.getResponseIntentFromOSMessage(msg);
		// Once the reply intent has been read, the message's reference to it is dropped.
		msg.obj = null;

		if (intent != null)
			flag = intent.getBooleanExtra("result", false);
		switch (msg.what) {
		case 7003:
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				activity.enableComplete();
				if ("ez08.auth.login.response".equalsIgnoreCase(intent
						.getAction())) {
					AccountCleaner.saveLogin(intent);
					activity.gotoMain();
					return;
				} else {
					String reason = intent.getStringExtra("msg");
					ViewUtils.showToast(activity, reason);
					return;
				}

			case -2:
				activity.enableComplete();
				return;

			case -3:
				activity.enableComplete();
				ViewUtils.showToast(activity, "网络已中断");
				return;

			case -1:
				ViewUtils.showToast(activity, "网络访问超时");
				activity.enableComplete();
				return;
			default:
				break;
			}
			break;
		}
	}

}
