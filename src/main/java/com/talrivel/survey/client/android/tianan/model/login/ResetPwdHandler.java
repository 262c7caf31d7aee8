/*
 * Handles the reply to a password-set request on the reset screen. The result flag is read from
 * the reply intent, and any non-zero arg1 dismisses the progress dialog. Only arg1 1 with what
 * 1000 goes further. On success, a login response saves the account and shows the success dialog.
 * On failure, the server's msg is toasted.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ez08.support.net.EzNetRequest;
import com.ez08.tools.EzLog;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;

class ResetPwdHandler extends Handler {

	final AuthResetPwdActivity activity;

	ResetPwdHandler(AuthResetPwdActivity authresetpwdactivity) {
		activity = authresetpwdactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null)
			return;
		Intent intent = null;
		boolean result = false;
		intent = EzNetRequest.getResponseIntentFromOSMessage(msg);
		// Clears the message's hold on the reply once it has been extracted.
		msg.obj = null;
		// 请求服务器操作是否成功
		if (intent != null)
			result = intent.getBooleanExtra("result", false);
		if (msg.arg1 != 0)
			activity.progressDialog.dismiss();
		EzLog.d(AuthResetPwdActivity.logEnabled,
				AuthResetPwdActivity.TAG, "设置密码返回 result = " + result
						+ "  msg.arg1=" + msg.arg1);
		if (msg.arg1 == 1) {
			EzLog.d(AuthResetPwdActivity.logEnabled,
					AuthResetPwdActivity.TAG, "设置密码返回,进入设置区域，result = "
							+ result + "  msg.arg1=" + msg.arg1);
			switch (msg.what) {
			case 1000:
				if (result == true) {
					EzLog.d(AuthResetPwdActivity.logEnabled,
							AuthResetPwdActivity.TAG, "设置密码返回,进入设置区域，实际操作，result = "
									+ result + "  msg.arg1=" + msg.arg1);
					if ("ez08.auth.login.response"
							.equalsIgnoreCase(intent.getAction())) {
						// 保存用户信息
						AccountCleaner.saveLogin(intent);
						activity.showSuccessDialog();
					}
					// A successful reply whose action is not the login response changes nothing on
					// screen.
					break;
				}
				// A failed result shows the server msg, if a reply came.
				if (intent != null)
					Toast.makeText(activity, intent.getStringExtra("msg"),
							Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

}
