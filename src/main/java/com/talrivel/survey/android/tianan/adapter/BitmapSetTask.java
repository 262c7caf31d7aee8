/*
 * Runnable posted to the adapter's handler after a download; it scales the bitmap to screen width
 * and shows it in the loader's ImageView, or keeps the default image when decoding failed.
 */
package com.talrivel.survey.android.tianan.adapter;

import android.graphics.Bitmap;

class BitmapSetTask implements Runnable {
    final ImageLoadThread loader;
    final Bitmap bitmap;
    BitmapSetTask(ImageLoadThread loader, Bitmap bitmap) {
        super();
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // 图片无法解码时保留默认图片
        if (bitmap == null) {
            return;
        }
        Bitmap scaledBitmap = loader.adapter.scaleBitmap(bitmap);
        loader.imageView.setImageBitmap(scaledBitmap);
    }
}
