/*
 * Handles replies for the set-password screen, dismissing the progress dialog first if one exists.
 * Code 101 answers the verification-code request: success toasts that the code was sent, and
 * failure toasts the server msg. Code 100 answers the password submission. On success it saves a
 * login response and starts the service with the typed phone. It then opens user info for
 * registration, or the reset screen for activation, and finishes. On failure it toasts msg.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.widget.Toast;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.c.android.tianan.model.service.ServiceLauncher;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;

class SetPassResponseHandler extends NetResponseHandler2 {

	final SetPassActivity activity;

	SetPassResponseHandler(SetPassActivity setpassactivity) {
		activity = setpassactivity;
	}

	@Override
	public void receive(int code, boolean result, Intent intent) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (code) {
		default:
			break;

		case 101:
			if (result) {
				Toast.makeText(activity.getApplicationContext(), "验证码已发送",
						Toast.LENGTH_LONG).show();

			}

			else {
				// The failure message is chosen by the reply action; any action other than these
				// two shows nothing.
				if (intent.getAction().equalsIgnoreCase(
						"ez08.auth.ver2.checkmobile.p")) {

					String reason = intent.getStringExtra("msg");
					if (reason != null)
						Toast.makeText(activity.getApplicationContext(),
								reason, Toast.LENGTH_LONG).show();
				}

				else if (intent.getAction().equalsIgnoreCase("ez08.com.response")) {
					int errorCode = intent.getIntExtra("errcode", -1);
					String rsp = intent.getStringExtra("msg");
					if (rsp != null) {
						Toast.makeText(activity.getApplicationContext(), rsp,
								Toast.LENGTH_LONG).show();
					}
					// After the general msg toast above, each of the errcodes -101, -100, -1 and
					// -102 toasts msg again. Only -101 skips the null check.
					if (errorCode == -101) {

						Toast.makeText(activity.getApplicationContext(), rsp,
								Toast.LENGTH_LONG).show();

					} else if (errorCode == -100) {
						if (rsp != null) {
							Toast.makeText(activity.getApplicationContext(),
									rsp, Toast.LENGTH_LONG).show();
						}

					} else if (errorCode == -1) {
						if (rsp != null) {
							Toast.makeText(activity.getApplicationContext(),
									rsp, Toast.LENGTH_LONG).show();
						}
					} else if (errorCode == -102) {
						if (rsp != null) {
							Toast.makeText(activity.getApplicationContext(),
									rsp, Toast.LENGTH_LONG).show();
						}
					}

				}

			}

			break;

		case 100:
			activity.progressDialog.dismiss();
			if (result) {
				// 如果返回的是登录确认，保存身份信息并启动服务
				if ("ez08.auth.login.response".equalsIgnoreCase(intent
						.getAction())) {
					AccountCleaner.saveLogin(intent);
					// Runs only when the reply action is a login response, and uses the phone
					// number currently in the edit field.
					ServiceLauncher.start(activity.phoneEdit.getText().toString(),
							activity);

				}
				// 下面进去 非激活界面，即注册界面
				if (!activity.isActivation) {
					Intent intentInfo = new Intent(activity,
							SetUserInfoActivity.class);

					activity.startActivity(intentInfo);
				} else {
					// 进入激活后的重置密码界面
					Intent intentInfo = new Intent(activity,
							AuthResetPwdActivity.class);
					intentInfo.putExtra("title", "重置密码");
					intentInfo.putExtra("userTend", 2);
					AuthGate.startForResult(activity, intentInfo,
							1);
				}
				// Both branches above start the next screen before this one finishes.
				activity.finish();
			} else {
				String reason = intent.getStringExtra("msg");
				Toast.makeText(activity.getApplicationContext(), reason,
						Toast.LENGTH_LONG).show();
			}

			break;
		}
	}
}
