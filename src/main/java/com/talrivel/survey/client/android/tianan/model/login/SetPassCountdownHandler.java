/*
 * Drives the resend countdown on the verification-code button. Each message 103 takes 1000 ms off
 * countdown and re-posts itself one second later. Once the count reaches zero or below, the button
 * reads 获取验证码 again, becomes clickable and turns red.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrivel.survey.ui.android.tianan.R;

class SetPassCountdownHandler extends Handler {

	final SetPassActivity activity;

	SetPassCountdownHandler(SetPassActivity setpassactivity) {
		activity = setpassactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// 发出验证码后的倒计时
		case 103:
			activity.countdown -= 1000L;
			if (activity.countdown <= 0L) {
				activity.identifyButton.setText("获取验证码");
				activity.identifyButton.setClickable(true);
				activity.identifyButton.setBackgroundColor(activity.getResources()
						.getColor(R.color.red));
				return;
			} else {
				activity.timerHandler.sendMessageDelayed(
						activity.timerHandler
								.obtainMessage(103),
						1000L);
				// Whole seconds are left after the decrement: for example, countdown 59000 shows
				// "59秒后重发" on a grey background.
				int sec = (int) (activity.countdown / 1000L);
				Log.i("-1", sec + "");
				activity.identifyButton.setText(sec + "秒后重发");
				activity.identifyButton.setBackgroundResource(R.drawable.gray);
				return;
			}
		}

	}

}
