/*
 * Closes ShowConfirmActivity when the ACTION_All_MODEL_UP_TASK_FINISH broadcast arrives, and
 * ignores every other action. It only acts once it has been registered for that action.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于接收关闭全部该查勘页面的广播
 */
class FinishReceiver extends BroadcastReceiver {
    final ShowConfirmActivity activity;

    FinishReceiver(ShowConfirmActivity confirmPictureActivity) {
        super();
        this.activity = confirmPictureActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_All_MODEL_UP_TASK_FINISH":
                activity.finish();
                break;
            default:
                break;
        }
    }
}
