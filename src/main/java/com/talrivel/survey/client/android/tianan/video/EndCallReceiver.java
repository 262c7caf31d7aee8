/*
 * On any broadcast it receives, silences the linked RingCallActivity by stopping its vibration and
 * ringtone, then finishes it; the intent's contents are not read.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 挂断电话广播接收处理
 */
class EndCallReceiver extends BroadcastReceiver {
	final RingCallActivity ringCallActivity;

	EndCallReceiver(RingCallActivity ringCallActivity) {
		this.ringCallActivity = ringCallActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("RingCallActivity", "endcall receiver");
		ringCallActivity.stopVibrate();
		ringCallActivity.stopRing();
		ringCallActivity.finish();
	}

}
