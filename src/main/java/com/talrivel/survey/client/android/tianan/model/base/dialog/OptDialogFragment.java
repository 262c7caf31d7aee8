/*
 * Shows a list dialog of the "items" string-array argument, with an optional "title". It reports
 * the picked index through ItemClickListener to the ItemCallback held in listener.
 */
package com.talrivel.survey.client.android.tianan.model.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class OptDialogFragment extends DialogFragment {
    ItemCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String[] items = args.getStringArray("items");
        String title = args.getString("title");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without a title argument, the dialog shows no title.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items, new ItemClickListener(this));

        return builder.create();
    }
}
