/*
 * Queries the loss state of a case and, when the result code is "1", starts SelfSingleLossThread
 * with a check flag chosen by that state. Any other result code is reported as a toast broadcast
 * built from the server's extra message.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.tianan.parser.LossStateParser;

import java.util.Map;

/**
 * 查询定损状态
 */
class LossStateThread extends Thread {
	final ExploreActivity activity;

	private String caseNo;

	public LossStateThread(ExploreActivity exploreActivity, String caseNo) {
		this.activity = exploreActivity;
		this.caseNo = caseNo;
	}

	@Override
	public void run() {
		super.run();
		
		String reply = LossStateParser.setParams(caseNo);
		LossStateParser result = LossStateParser.parse(reply);
		if ("1".equals(result.getJsonstr().getReturnMsgDto().getResultCode())) {
			if (result.getJsonstr().getLossStatus() != null) {
				// States 1, 2 and 5 pass true, states 3 and 4 pass false, and any other value
				// starts nothing. For example, "3" opens the quote check with false. Each check
				// runs on a new plain thread, not on the app executor.
				switch (result.getJsonstr().getLossStatus()) {
				case "1":
					new SelfSingleLossThread(activity, caseNo, true).start();
					break;
				case "2":
					new SelfSingleLossThread(activity, caseNo, true).start();
					break;
				case "3":
					new SelfSingleLossThread(activity, caseNo, false).start();
					break;
				case "4":
					new SelfSingleLossThread(activity, caseNo, false).start();
					break;
				case "5":
					new SelfSingleLossThread(activity, caseNo, true).start();
					break;
				default:
					break;
				}
			} else {
				// A null loss state is handled like states 1, 2 and 5 and passes true.
				new SelfSingleLossThread(activity, caseNo, true).start();
			}
		} else {
			Intent intent =new Intent("TOAST_ACTION_TO_APP");
			// A null extra message sends nothing. A blank one is replaced with the default
			// in-progress text.
			if(result.getJsonstr().getReturnMsgDto().getExtMessage()!=null){
				if("".equals(result.getJsonstr().getReturnMsgDto().getExtMessage().trim())){
					intent.putExtra("dataOne", "正在定损中");
				}else{
					intent.putExtra("dataOne", result.getJsonstr().getReturnMsgDto().getExtMessage());
				}
				activity.sendBroadcast(intent);
			}
		}
	}
}
