/*
 * Calls onNegative on the AlertDialogFragment's DialogCallback when the cancel button is pressed.
 * With no callback set, the press only closes the dialog.
 */
package com.talrivel.survey.client.android.tianan.model.base.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;

    NegativeClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onNegative();
        }
    }
}
