/*
 * Dismisses the dialog whose button was pressed. The stored activity is not used by onClick.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.DialogInterface;

/**
 * 对话框取消按钮事件监听器
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

    final CarInfoManageActivity activity;

    DialogCancelListener(CarInfoManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog passed in, not a dialog field of the page.
        dialog.cancel();
    }

}
