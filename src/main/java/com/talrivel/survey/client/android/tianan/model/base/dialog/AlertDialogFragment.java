/*
 * Builds a two-button confirmation dialog from the "title" and "message" arguments and reports the
 * chosen button through the optional DialogCallback in listener.
 */
package com.talrivel.survey.client.android.tianan.model.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 提示框
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * While this is null, both button listeners do nothing beyond the dialog's own dismissal.
     */
    DialogCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("title");
        String message = args.getString("message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Missing arguments become empty strings, so the dialog still builds, with a blank title
        // or message.
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("确定", new PositiveClickListener(this));
        builder.setNegativeButton("取消", new NegativeClickListener(this));

        return builder.create();
    }
}
