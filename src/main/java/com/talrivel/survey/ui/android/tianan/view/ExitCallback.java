/*
 * Single-method callback for an exit request; ActivityExitCallback answers it by finishing the
 * Activity.
 */
package com.talrivel.survey.ui.android.tianan.view;

public interface ExitCallback {
	public void onExit();
}
