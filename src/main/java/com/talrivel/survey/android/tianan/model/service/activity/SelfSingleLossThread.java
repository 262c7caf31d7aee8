/*
 * Fetches the loss quote list for a case on a worker thread. A result code of "0" shows the
 * server's message, and an empty or missing list shows the in-progress text. A non-empty list
 * opens BillListActivity with the whole jsonstr, the check flag and the case number.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.parser.SelfSingleLossParser;

import java.util.Map;

/**
 * 查询定损报价单
 */
class SelfSingleLossThread extends Thread {
	final ExploreActivity activity;
	private String caseNo;

	private boolean checkFlag;

	public SelfSingleLossThread(ExploreActivity exploreActivity, String caseNo,
			boolean checkFlag) {
		this.activity = exploreActivity;
		this.caseNo = caseNo;
		this.checkFlag = checkFlag;
	}

	@Override
	public void run() {
		super.run();
		String reply = SelfSingleLossParser.setParams(caseNo);
		SelfSingleLossParser result = SelfSingleLossParser.parse(reply);
		// Here "0" is the failure code, and any other code, not only "1", falls through to the
		// list check.
		if ("0".equals(result.getJsonstr().getReturnMsgDto().getResultCode())) {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.putExtra("dataOne", result.getJsonstr()
					.getReturnMsgDto().getExtMessage());
			activity.sendBroadcast(intent);
		} else {
			if (result.getJsonstr().getLossSingleSelfDtoList() == null
					|| result.getJsonstr().getLossSingleSelfDtoList().size() == 0) {
				// 正在定损中
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				intent.putExtra("dataOne", "正在定损中");
				activity.sendBroadcast(intent);
			} else {
				Intent intent = new Intent(activity, BillListActivity.class);
				RegistInfoEntity carInfo = (RegistInfoEntity) activity
						.getIntent().getSerializableExtra("carinfo");
				intent.putExtra("dataOne", result.getJsonstr());
				// checkFlag is passed on unchanged from the state that LossStateThread matched.
				intent.putExtra("dataTwo", checkFlag);
				// The case number comes from the launching intent's carinfo, not from the caseNo
				// field given to this thread.
				intent.putExtra("dataThree",
						carInfo.getCaseNo());
				activity.startActivity(intent);
			}
		}

	}
}
