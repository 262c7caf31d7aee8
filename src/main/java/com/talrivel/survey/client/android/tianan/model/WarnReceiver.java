/*
 * Re-subscribes the screen's push handler whenever an "ez08.teceasy.warn" broadcast arrives;
 * TabActivity2 registers this receiver for that action only.
 */
package com.talrivel.survey.client.android.tianan.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WarnReceiver extends BroadcastReceiver {
  final TabActivity2 activity;
  WarnReceiver(TabActivity2 activity) {
    this.activity = activity;
  }
  @Override
  public void onReceive(Context context, Intent intent) {

    String action = intent.getAction();

    if (action.equals("ez08.teceasy.warn")) {
      activity.registerPushHandler();
    }
  }
}
