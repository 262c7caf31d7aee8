/*
 * Shows the string extra "dataOne" as a toast when a broadcast with action "TOAST_ACTION_TO_APP"
 * arrives; every other action is ignored.
 */
package com.talrivel.survey.c.android.tianan.model.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry an action, because a switch on a null String throws
        // NullPointerException.
        switch (intent.getAction()) {
            case "TOAST_ACTION_TO_APP":
                String info = intent.getStringExtra("dataOne");
                ToastUtils.showToast(context.getApplicationContext(), info);
                break;
            default:break;
        }
    }
}
