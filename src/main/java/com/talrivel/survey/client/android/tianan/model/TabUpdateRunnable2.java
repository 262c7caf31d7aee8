package com.talrivel.survey.client.android.tianan.model;

/**
 * Posted for message type 2. Its run body is empty.
 */
class TabUpdateRunnable2 implements Runnable {
  final TabMessageHandler owner;
  TabUpdateRunnable2(TabMessageHandler owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
  }
}
