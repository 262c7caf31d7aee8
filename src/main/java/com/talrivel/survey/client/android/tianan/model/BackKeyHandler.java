/*
 * Lets a component claim the back key before the host screen reacts.
 */
package com.talrivel.survey.client.android.tianan.model;

public interface BackKeyHandler {
  boolean handleBack();
}
