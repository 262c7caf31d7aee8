/*
 * TabActivity2's Handler runs this task, which TabMessageHandler posts for each type 1 push
 * message.
 */
package com.talrivel.survey.client.android.tianan.model;

class PushType1Runnable implements Runnable {
  final TabMessageHandler owner;
  PushType1Runnable(TabMessageHandler owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
  }
}
