/*
 * Checks on a worker thread that a media URI has a MediaStore row. It then either crops the
 * activity's cameraPhotoUri with request code 3 or sends that URI's path as message 1002 for the
 * handler to return.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

class UriScanRunnable implements Runnable {
    final PicturesFecthActivity activity;
    final Uri uri;

    UriScanRunnable(PicturesFecthActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        Cursor cursor = activity.contentResolver.query(uri, projection, null, null, null);
        // The row's columns are not read further, and what follows acts on cameraPhotoUri rather
        // than on the queried uri.
        if (cursor.moveToFirst()) {
            System.out.println("扫描指定文件成功:" + uri.getPath());
            int _id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int _data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (activity.cropEnabled) {
                activity.cropImage(activity.cameraPhotoUri, 3);
            } else {
                Message msg = activity.messageHandler.obtainMessage(1002);
                msg.obj = activity.cameraPhotoUri.getPath();
                activity.messageHandler.sendMessage(msg);
            }
        } else {
            // With no row, nothing is sent and the activity stays open.
            System.out.println("扫描指定文件失败");
        }
        cursor.close();
    }
}
