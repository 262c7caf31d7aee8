package com.talrivel.survey.client.android.tianan.model;

/**
 * Posted for message type 1. Its run body is empty.
 */
class TabUpdateRunnable implements Runnable {
  final TabMessageHandler owner;
  TabUpdateRunnable(TabMessageHandler owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
  }
}
