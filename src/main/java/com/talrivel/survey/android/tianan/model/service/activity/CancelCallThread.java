/*
 * Cancels the current call through the UWC client on a worker thread. Error codes -1, -4 and -5
 * broadcast a toast action with a message in dataOne. Code 0 restores the call layout through
 * handler message 2002 and logs the end in the trail.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClientFactory;

class CancelCallThread extends Thread {

	final ExploreVideoActivity activity;

	CancelCallThread(ExploreVideoActivity exploreVideoActivity) {
		this.activity = exploreVideoActivity;
	}

	@Override
	public void run() {
		super.run();
		ChewangwangApp.appendTrail("挂掉呼叫电话");
		int result = UwcClientFactory.getUwcClient(
				activity.getApplicationContext()).cancelCall();
		// Any other result code has no case, so nothing is shown and the layout is left as it is.
		switch (result) {
		case -1:
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.putExtra("dataOne", "缺少必要参数");
			activity.sendBroadcast(intent);
			break;
		case -4:
			Intent intent1 = new Intent("TOAST_ACTION_TO_APP");
			intent1.putExtra("dataOne", "网络电话离线");
			activity.sendBroadcast(intent1);
			break;
		case -5:
			Intent intent2 = new Intent("TOAST_ACTION_TO_APP");
			intent2.putExtra("dataOne", "请不要恶意操作");
			activity.sendBroadcast(intent2);
			break;
		case 0:
			activity.handler.sendEmptyMessage(2002);
			ChewangwangApp.appendTrail("挂掉呼叫电话结束");
			break;
		}
	}

}
