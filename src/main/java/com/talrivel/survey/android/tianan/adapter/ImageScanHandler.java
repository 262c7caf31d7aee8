/*
 * Handler whose handleMessage does nothing; the adapter uses it only to post Runnables such as
 * BitmapSetTask onto its looper.
 */
package com.talrivel.survey.android.tianan.adapter;

import android.os.Handler;
import android.os.Message;

class ImageScanHandler extends Handler{
    final ImageScanAdapter adapter;
    ImageScanHandler(ImageScanAdapter adapter) {
        super();
        this.adapter = adapter;
    }

        @Override
        public void handleMessage(Message msg) {
        }

}
