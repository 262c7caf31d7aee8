/*
 * Worker thread that downloads one page's large image for ImageScanAdapter and posts the result as
 * a BitmapSetTask, so the ImageView is only touched on the handler's thread.
 */
package com.talrivel.survey.android.tianan.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;

/**
* 图片加载线程
* 
*/
class ImageLoadThread extends Thread {
    final ImageScanAdapter adapter;
    final int position;// 图片position
    final ImageView imageView;// 显示图片的控件

    ImageLoadThread(ImageScanAdapter adapter, int position, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            // The URL is the server base URL, this page's entry in urls and "_large"; any
            // exception, including a position outside urls, is only printed.
            String imgPath = ServerConfig.baseUrl + adapter.urls[position] + "_large";
            Bitmap bitmap = adapter.downloadBitmap(imgPath);
            adapter.handler.post(new BitmapSetTask(this, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
