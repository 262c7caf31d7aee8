/*
 * Dialog button handler that places a phone call: on any click it builds a tel: URI from the
 * stored number and starts the call from the fragment's host activity.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话响应
 */
class CallDialogClickListener implements DialogInterface.OnClickListener {
    final CarServiceFragment fragment;
    final String phoneNumber;

    CallDialogClickListener(CarServiceFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button this listener is attached to calls;
        // ACTION_CALL needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder("tel:").append(phoneNumber).toString()));
        // The fragment must still be attached, since getActivity() returns null otherwise.
        fragment.getActivity().startActivity(intent);
    }
}
