/*
 * Each touch event rebuilds baseMatrix from savedMatrix together with a stored start point or
 * start spacing, guided by the activity's touchMode. The result is applied to the touched
 * ImageView at the end of every call. A reset armed by a page change is applied on the next single
 * touch when there is more than one image.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag, pinch-zoom and double-tap zoom by editing the activity's shared matrices and touch
 * mode.
 */
class TeceasyImageTouchListener implements View.OnTouchListener {

    final TeceasyImageScanActivity activity;
    final String[] imagePaths;

    TeceasyImageTouchListener(TeceasyImageScanActivity activity, String[] imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    /**
     * Returns the distance between the first two pointers; for example, pointers at (0,0) and
     * (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Writes the halfway point of the first two pointers into point, which is kept as the zoom
     * centre.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) { // 事件处理方法
        ImageView view = (ImageView) v;
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);

        // touch mode: 0 none, 1 drag, 2 zoom
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // 事件对应动作
            case MotionEvent.ACTION_DOWN:
                long clicktime = System.currentTimeMillis();

                // Two downs within 500 ms count as a double tap: the saved matrix is scaled 1.7
                // times about the last pinch centre, and no drag starts.
                if (clicktime - activity.lastClickTime < 500) {
                    activity.baseMatrix.set(activity.savedMatrix);
                    activity.baseMatrix.postScale(1.7f, 1.7f, activity.zoomCenter.x, activity.zoomCenter.y);
                } else {
                    // With a single image, the reset armed by a page change is never applied here.
                    if ((activity.resetOnTouch) && (imagePaths.length > 1)) {
                        activity.resetOnTouch = false;

                        activity.baseMatrix.reset();
                        activity.savedMatrix.reset();
                        view.setScaleType(ImageView.ScaleType.MATRIX);

                        // This shifts the image down by half the gap between height and width; for
                        // example, a 1280 by 720 display moves it 280 pixels.
                        activity.baseMatrix.postTranslate(0, (activity.displayHeight - activity.displayWidth) / 2);
                    }

                    // The matrix at touch-down is the base that every move of this drag is
                    // measured from.
                    activity.savedMatrix.set(activity.baseMatrix);
                    activity.dragStart.set(event.getX(), event.getY());
                    activity.touchMode = 1;
                }

                activity.lastClickTime = clicktime;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activity.startSpacing = spacing(event);

                // Pointers closer than 10 pixels start no zoom, so the later division by
                // startSpacing never uses a near-zero value.
                if (activity.startSpacing > 10f) {
                    activity.savedMatrix.set(activity.baseMatrix);
                    midPoint(activity.zoomCenter, event);
                    activity.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any pointer ends the drag or zoom, and a remaining finger does not drag
                // again until the next down.
                activity.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.touchMode == 1) {
                    activity.baseMatrix.set(activity.savedMatrix);
                    // The offset is measured from the down point and applied to the saved matrix
                    // each time, so moves do not accumulate.
                    activity.baseMatrix.postTranslate(event.getX() - activity.dragStart.x, event.getY()
                            - activity.dragStart.y);
                } else if (activity.touchMode == 2) {
                    Log.e("ww", view.getMeasuredWidth() + "================" + view.getWidth());

                    float scale = spacing(event);
                    if (scale > 10f) {
                        activity.baseMatrix.set(activity.savedMatrix);

                        // This is the ratio to the starting spacing; for example, fingers 100
                        // apart spread to 150 give 1.5, applied about the midpoint.
                        scale = scale / activity.startSpacing;
                        activity.baseMatrix.postScale(scale, scale, activity.zoomCenter.x, activity.zoomCenter.y);
                    }
                }
                break;
        }
        // The matrix is applied on every event, including up and unhandled actions.
        view.setImageMatrix(activity.baseMatrix);

        // Consuming every event keeps the following moves and ups coming to this listener.
        return true;
    }
}
