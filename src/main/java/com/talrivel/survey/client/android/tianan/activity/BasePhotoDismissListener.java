/*
 * Dialog button handler that closes its dialog whichever button was pressed, without touching the
 * owning photo activity.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.DialogInterface;

class BasePhotoDismissListener implements DialogInterface.OnClickListener {

    final BasePhotoActivity activity;

    BasePhotoDismissListener(BasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
