/*
 * Submits an agree or disagree decision for one case on a background thread, then reports the
 * outcome as a TOAST_ACTION_TO_APP broadcast limited to this app's package. On success it also
 * finishes the bill list activity; on failure the activity stays open.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.tianan.parser.IAgreeParser;

class BillAgreeThread extends Thread {
	
	final BillListActivity billActivity;

	private String caseNo;
	private String userId;
	private String agreeFlag;
	
	public BillAgreeThread(BillListActivity activity, String caseNo, String userId, String agreeFlag) {
		super();
		billActivity = activity;
		this.caseNo = caseNo;
		this.userId = userId;
		this.agreeFlag = agreeFlag;
	}

	@Override
	public void run() {
		super.run();
		// The parse call runs the request here, off the caller's thread, and a result code of "1"
		// counts as success; agreeFlag "1" picks the agree wording of the message, any other value
		// the disagree wording.
		if ("1".equals(IAgreeParser.parse(IAgreeParser.setParams(caseNo, userId, agreeFlag)).getJsonstr().getReturnMsgDto().getResultCode())) {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.setPackage(billActivity.getPackageName());
			intent.putExtra("dataOne", "1".equals(agreeFlag) ? "认可成功" : "不认可成功");
			billActivity.sendBroadcast(intent);
			billActivity.finish();
		} else {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.setPackage(billActivity.getPackageName());
			intent.putExtra("dataOne", "1".equals(agreeFlag) ? "认可失败" : "不认可失败");
			billActivity.sendBroadcast(intent);
		}
	}
}
