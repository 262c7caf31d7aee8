/*
 * Turns a "rec.select.tab" broadcast into a switch to the car service tab: checking rbt_nav_2
 * fires NavCheckListener, which calls showTab(1).
 */
package com.talrivel.survey.client.android.tianan.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.ui.android.tianan.R;

class SelectTabReceiver extends BroadcastReceiver {
  final TabActivity2 activity;
  SelectTabReceiver(TabActivity2 activity) {
    this.activity = activity;
  }
  @Override
  public void onReceive(Context context, Intent intent) {

    String action = intent.getAction();
    LogUtils.logError("TabAct", "BroadcastReceiver.onReceive");

    switch (action) {
      case "rec.select.tab":
        // RadioGroup.check does nothing when rbt_nav_2 is already checked, so no tab change
        // happens in that case.
        activity.navGroup.check(R.id.rbt_nav_2);
        break;
      default:
        break;
    }

  }
}
