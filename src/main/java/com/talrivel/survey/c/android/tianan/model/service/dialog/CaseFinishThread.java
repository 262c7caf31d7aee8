/*
 * Reports a finished case to the server once all its files are uploaded, and tells the progress
 * dialog the outcome by broadcast. It runs on a worker thread because the parser call blocks. A
 * result code of "1" sends both the all-finished broadcast and the case-state-change broadcast.
 * Any other code, including a null one, sends the all-failed broadcast.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.content.Intent;

import com.talrivel.survey.c.android.tianan.parser.SurveyFinishParser;

class CaseFinishThread extends Thread{

    final UploadProgressDialog dialog;

    private String mobile;
    private String caseUuid;

    public CaseFinishThread(UploadProgressDialog dialog,String mobile,String caseUuid){
        this.dialog = dialog;
        this.mobile = mobile;
        this.caseUuid = caseUuid;
    }

    @Override
    public void run() {
        super.run();
        if("1".equals(SurveyFinishParser.parse(SurveyFinishParser.setParams(mobile,caseUuid)).getJsonstr().getReturnMsgDto().getResultCode())){
            Intent intent = new Intent("ACTION_All_MODEL_UP_TASK_FINISH");
            intent.putExtra("dataOne",dialog.caseId);
            // The case id comes from the dialog, not from caseUuid, so listeners get the id the
            // dialog was opened with.
            dialog.getContext().sendBroadcast(intent);
            Intent stateChange = new Intent("ACTION_CASE_STATE_CHANGE");
            stateChange.putExtra("dataOne",dialog.caseId);
            stateChange.putExtra("dataTwo",1);
            dialog.getContext().sendBroadcast(stateChange);
        }else{
            Intent intent = new Intent("ACTION_ALL_MODEL_UP_TASK_FAIL");
            dialog.getContext().sendBroadcast(intent);
        }
    }
}
