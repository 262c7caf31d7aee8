/*
 * Fetches an image's mini MediaStore thumbnail on the activity's executor, stores it in the bitmap
 * cache under the id, and passes it to the handler for display.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

class ThumbnailLoadRunnable implements Runnable {
    final PicturesGridAdapter adapter;
    final int position;
    final String imageId;
    final Handler handler;

    ThumbnailLoadRunnable(PicturesGridAdapter adapter, int position, String imgId, Handler handler) {
        this.adapter = adapter;
        this.position = position;
        this.imageId = imgId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Loads only if the row lies within the visible rows widened by one on each side: with
        // rows 5 to 10 visible, rows 4 to 11 load. Any other task ends without a message, and its
        // cell keeps the placeholder.
        if ((adapter.activity.listView.getFirstVisiblePosition() - 1) <= position
                && (adapter.activity.listView.getLastVisiblePosition() + 1) >= position) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(adapter.activity.contentResolver, Integer.parseInt(imageId), MediaStore.Images.Thumbnails.MINI_KIND, options);
            adapter.activity.bitmapCache.putBitmap(imageId, bmp);
            Message msg = handler.obtainMessage();
            msg.obj = bmp;
            handler.sendMessage(msg);
        }
    }
}
