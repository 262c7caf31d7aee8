/*
 * Receives the zero-based position of the item picked in OptDialogFragment.
 */
package com.talrivel.survey.client.android.tianan.model.base.dialog;

public interface ItemCallback {
	void onItemSelected(int idx);
}
