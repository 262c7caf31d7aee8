/*
 * Applies a loaded thumbnail on the thread that created it in loadThumbnail, and only if the image
 * view's tag still equals the id the handler was made for. A view reused for another cell in the
 * meantime keeps its newer image.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

class ThumbnailLoadHandler extends Handler {
    final ImageView imageView;
    final PicturesGridAdapter adapter;
    final String path;

    ThumbnailLoadHandler(PicturesGridAdapter adapter, ImageView imageView, String path) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String orgPath = (String) imageView.getTag();
            if (TextUtils.equals(path, orgPath)) {//防止缓位异常
                imageView.setImageBitmap((Bitmap) msg.obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
