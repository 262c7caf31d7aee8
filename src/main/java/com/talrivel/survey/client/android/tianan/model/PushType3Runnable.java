/*
 * TabMessageHandler posts this task for a type 3 push, but only while tab 1 is not showing.
 */
package com.talrivel.survey.client.android.tianan.model;

class PushType3Runnable implements Runnable {
  final TabMessageHandler owner;
  PushType3Runnable(TabMessageHandler owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
  }
}
