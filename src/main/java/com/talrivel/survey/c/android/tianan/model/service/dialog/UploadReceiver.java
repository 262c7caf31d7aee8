/*
 * Turns upload broadcasts into progress and dialog actions for one UploadProgressDialog. It runs
 * on the main thread, as context-registered receivers do by default, so it can update the progress
 * bar.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.client.android.tianan.userauth.UserAuthInfo;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

class UploadReceiver extends BroadcastReceiver{

    final UploadProgressDialog dialog;

    UploadReceiver(UploadProgressDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case "ACTION_MODEL_UP_TASK_FINISH":{
                // Each finished item adds one. With a max of 3, the third finish makes progress 3
                // equal to max and starts CaseFinishThread with the case uuid from that last
                // broadcast.
                dialog.progressBar.setProgress(dialog.progressBar.getProgress()+1);
                if(dialog.progressBar.getProgress()==dialog.progressBar.getMax()){
                    //notify finish
                    ChewangwangApp.getInstance().getExecutor().execute(new CaseFinishThread(dialog,UserAuthInfo.getMobile(),intent.getStringExtra("dataOne")));
                }
            }break;
            // A single failed item dismisses the dialog, which also unregisters this receiver.
            case "ACTION_MODEL_UP_TASK_FAIL":{
                ToastUtils.showToast(dialog.getContext(),"up data fail");
                dialog.dismiss();
            }break;
            case "ACTION_All_MODEL_UP_TASK_FINISH":{
                dialog.dismiss();
            }break;
            case "ACTION_ALL_MODEL_UP_TASK_FAIL":{
                ToastUtils.showToast(dialog.getContext(),"通知上传完成失败,请重新上传");
                dialog.dismiss();
            }break;
        }
    }
}
