/*
 * TabActivity2's Handler runs this task, which TabMessageHandler posts for each type 2 push
 * message.
 */
package com.talrivel.survey.client.android.tianan.model;

class PushType2Runnable implements Runnable {
  final TabMessageHandler owner;
  PushType2Runnable(TabMessageHandler owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
  }
}
