/*
 * Passes the tapped item's index from OptDialogFragment's dialog to the fragment's ItemCallback.
 * Taps are ignored while no callback is set.
 */
package com.talrivel.survey.client.android.tianan.model.base.dialog;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {
    final OptDialogFragment fragment;

    ItemClickListener(OptDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(which);
        }
    }
}
