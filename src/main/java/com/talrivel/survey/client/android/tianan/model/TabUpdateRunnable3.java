package com.talrivel.survey.client.android.tianan.model;

/**
 * Posted for message type 3. Its run body is empty.
 */
class TabUpdateRunnable3 implements Runnable {
  final TabMessageHandler owner;
  TabUpdateRunnable3(TabMessageHandler owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
  }
}
