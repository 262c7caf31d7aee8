/*
 * Pairs a Bitmap with a rotation in degrees and derives from them the display size and a transform
 * that turns the bitmap about its center.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {

    private Bitmap bitmap;

    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Java's % keeps the sign, so 450 becomes 90 but -90 stays -90, and setRotation stores its
        // value without this reduction.
        this.rotation = rotation % 360;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取当前图片的Matrix.包括图片有效的旋转信息。
     */
    public Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            // Example: a 100x50 bitmap at 90 degrees has its center (50,25) moved to the origin,
            // is rotated, and is then shifted to (25,50), the center of the 50x100 display area.
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public boolean isQuarterTurned() {
        // 90 gives 1 and 270 gives 3, both odd, so width and height swap, while 180 gives 2 and 45
        // gives 0, so they do not.
        return (rotation / 90 % 2) != 0;
    }

    public int getDisplayHeight() {
        return bitmap == null ? 0 : isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return bitmap == null ? 0 : isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * Annihilate the {@link Bitmap} object and drop the reference to it.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
