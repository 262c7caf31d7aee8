/*
 * Closes its activity whenever the broadcast it is registered for arrives, whatever the Intent
 * holds. CheWWBaseActivity registers it for "com.cheww.finish".
 */
package com.talrivel.survey.client.android.tianan.model.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final CheWWBaseActivity activity;

    FinishReceiver(CheWWBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
