/*
 * Dispatches EzNet push messages for TabActivity2 by their integer "type" extra. Types 1 and 2
 * post a task to the screen's Handler and set an unread flag; type 3 posts one only while tab 1 is
 * not shown.
 */
package com.talrivel.survey.client.android.tianan.model;

import android.content.Intent;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.NetResponseHandler;
import com.ez08.tools.IntentTools;

class TabMessageHandler extends NetResponseHandler {
  final TabActivity2 activity;
  TabMessageHandler(TabActivity2 activity) {
    this.activity = activity;
  }
  @Override
  public void receive(EzMessage msg) {
    Intent intent = IntentTools.messageToIntent(msg);

    // A missing type reads as -1 and takes the default branch.
    int type = intent.getIntExtra("type", -1);
    switch (type) {
      case 1:
        activity.handler.post(new PushType1Runnable(this));
        TabActivity2.unreadFlags[0] = true;
        break;
      case 2:
        activity.handler.post(new PushType2Runnable(this));
        TabActivity2.unreadFlags[1] = true;
        break;
      case 3:
        if (activity.currentTab == 1) {
          // Returning here also skips the refresh broadcast.
          return;
        }
        activity.handler.post(new PushType3Runnable(this));
        break;
      default:
        break;
    }

    // Every message that gets past the switch ends in this broadcast, unknown types included.
    Intent refreshIntent = new Intent("ez08.quana.warn.refresh");
    activity.sendBroadcast(refreshIntent);
  }
}
