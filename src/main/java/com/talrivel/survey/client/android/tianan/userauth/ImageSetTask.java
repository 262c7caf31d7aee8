/*
 * Wraps a deferred call to ImageViewTouchBase.setRotatedBitmap, capturing the view, the bitmap and
 * the centering flag so the call happens whenever run executes.
 */
package com.talrivel.survey.client.android.tianan.userauth;

class ImageSetTask implements Runnable {

    final ImageViewTouchBase view;

    final RotatedBitmap bitmap;

    final boolean center;

    ImageSetTask(ImageViewTouchBase view, RotatedBitmap bitmap, boolean center) {
        this.view = view;
        this.bitmap = bitmap;
        this.center = center;
    }

    @Override
    public void run() {
        view.setRotatedBitmap(bitmap, center);
    }

}
