/*
 * Background thread that passes the URL from the intent's dataOne extra to the service's
 * downloadFile, saving into the external storage root under the URL's last path segment.
 */
package com.talrivel.survey.client.android.tianan.model.version.service;

import android.content.Intent;
import android.os.Environment;

class DownloadThread extends Thread {
    final Intent intent;
    final VersionReceiver receiver;

    DownloadThread(VersionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        super.run();
        String url = intent.getStringExtra("dataOne");
        // Takes the text after the last slash, e.g. ".../files/app.apk" gives "app.apk". A URL
        // with no slash gives -1 + 1 = 0, so the whole string becomes the name.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        receiver.service.downloadFile(intent.getStringExtra("dataOne"), Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
    }
}
