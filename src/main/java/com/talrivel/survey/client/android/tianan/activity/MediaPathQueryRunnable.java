/*
 * Resolves one MediaStore image id to its file path on a worker thread. It then either starts
 * cropping with request code 2 or sends the path as message 1002, so the handler returns it as the
 * activity's result.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;

class MediaPathQueryRunnable implements Runnable {
    final PicturesFecthActivity activity;
    String imageId;

    MediaPathQueryRunnable(PicturesFecthActivity activity, String imageId) {
        this.activity = activity;
        this.imageId = imageId;
    }

    @Override
    public void run() {
        Cursor cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media._ID + "=?", new String[]{imageId}, null);
        int _data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);//获取图片的路径
        // When no row matches the id, nothing is sent and the activity stays open; only the log
        // line marks it.
        if (cursor.moveToFirst()) {
            String path = cursor.getString(_data);
            File file = new File(path);
            // A path whose file is missing is dropped without a message, and cameraPhotoUri stays
            // unchanged.
            if (null != file && file.exists()) {
                activity.cameraPhotoUri = Uri.fromFile(file);
                if (activity.cropEnabled) {
                    activity.cropImage(activity.cameraPhotoUri, 2);
                } else {
                    Message msg = activity.messageHandler.obtainMessage(1002);
                    msg.obj = activity.cameraPhotoUri.getPath();
                    activity.messageHandler.sendMessage(msg);
                }
            }
        } else {
            System.out.println("原图获取失败");
        }
        cursor.close();
    }
}
