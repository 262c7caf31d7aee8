/*
 * Dialog click listener that starts an ACTION_CALL intent for the tel: URI built from the stored
 * number, launched from HelpActivity; the button index is ignored, so whichever button it is
 * attached to dials.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneClickListener implements DialogInterface.OnClickListener {
    final HelpActivity activity;
    final String phoneNo;

    CallPhoneClickListener(HelpActivity activity, String phoneNo) {
        this.activity = activity;
        this.phoneNo = phoneNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNo));
        activity.startActivity(intent);
    }
}
