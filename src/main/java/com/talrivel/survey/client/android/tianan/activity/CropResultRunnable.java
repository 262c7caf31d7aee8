/*
 * Reports a crop result. If the activity holds a crop output URI, its file path goes to the
 * message handler as message 1002; otherwise only a log line is printed.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.os.Message;

class CropResultRunnable implements Runnable {
    final PicturesFecthActivity activity;

    CropResultRunnable(PicturesFecthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != activity.cropOutputUri) {
            Message msg = activity.messageHandler.obtainMessage(1002);
            msg.obj = activity.cropOutputUri.getPath();
            activity.messageHandler.sendMessage(msg);
        } else {
            System.out.println("裁剪图片失败...");
        }
    }
}
