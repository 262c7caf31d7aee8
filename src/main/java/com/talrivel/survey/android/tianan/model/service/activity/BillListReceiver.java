/*
 * Turns the bill list's agree and disagree broadcasts into a BillAgreeThread for the case number
 * carried in the activity's launching intent.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.client.android.tianan.userauth.UserSession;

class BillListReceiver extends BroadcastReceiver {
	
	final BillListActivity billActivity;
	
	BillListReceiver(BillListActivity activity) {
		billActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// ACTION_NO_REN_KE sends flag "0" and ACTION_REN_KE sends flag "1"; when the launching
		// intent has no "dataThree" extra, nothing is sent.
		switch (intent.getAction()) {
		case "ACTION_NO_REN_KE":
			if (billActivity.getIntent().getStringExtra("dataThree") != null) {
				BillAgreeThread billAgreeThread = new BillAgreeThread(billActivity, billActivity.getIntent().getStringExtra("dataThree"), UserSession.getUserId(), "0");
				billAgreeThread.start();
			}
			break;
		case "ACTION_REN_KE":
			if (billActivity.getIntent().getStringExtra("dataThree") != null) {
				BillAgreeThread billAgreeThread = new BillAgreeThread(billActivity, billActivity.getIntent().getStringExtra("dataThree"), UserSession.getUserId(), "1");
				billAgreeThread.start();
			}
			break;
		}
	}
}
