/*
 * Reads the stored push client id from shared preferences on a background thread and, when one is
 * stored, sends it with the given phone number through CidReporter, so the report runs off the
 * caller's thread.
 */
package com.talrivel.survey.c.android.tianan.model.service;

import android.content.Context;

import com.talrivel.survey.c.android.tianan.parser.CidReporter;
import com.talrivel.survey.c.android.tianan.util.SharedPrefUtil;

/**
 * Background thread that reports the stored push client id together with a phone number.
 */
final class CidUploadThread extends Thread {

    final Context context;
    final String phoneNo;

    CidUploadThread(Context context, String phoneNo) {
        this.context = context;
        this.phoneNo = phoneNo;
    }

    @Override
    public void run() {
        super.run();
        CidReporter reporter = new CidReporter();
        String cid = SharedPrefUtil.getString(context, "SETTING_KEY_CID_FOR_GE_TUI", "");
        // A missing key returns the same default that this check rejects, so no report is sent
        // when no id is stored.
        if (!"".equals(cid)) {
            reporter.report(phoneNo, cid, "1");
        }
    }

}
