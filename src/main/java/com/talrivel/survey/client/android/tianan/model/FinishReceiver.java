/*
 * Closes the tab host screen on broadcast; TabActivity2 registers it for "com.cheww.finish" in
 * onCreate and unregisters it in onDestroy.
 */
package com.talrivel.survey.client.android.tianan.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
  final TabActivity2 activity;
  FinishReceiver(TabActivity2 activity) {
    this.activity = activity;
  }
  @Override
  public void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
