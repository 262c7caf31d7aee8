/*
 * Draws its drawable rotated by a stored angle about the centre of the padded content area.
 * setDegree normalises the angle and redraws only when it changes. It also resets a ten-second
 * delayed message to a Handler backed by RotateImageHandler.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

    private int degree = 0;

    private Handler handler;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(new RotateImageHandler(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // Uses the drawable's existing bounds for its size. If either side is zero, nothing is
            // drawn and the canvas is left untouched.
            Rect bounds = drawable.getBounds();
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            if (w == 0 || h == 0) {
                return; // nothing to draw
            }
            int paddingL = this.getPaddingLeft();
            int paddingT = this.getPaddingTop();
            int paddingR = this.getPaddingRight();
            int paddingB = this.getPaddingBottom();
            int viewW = this.getWidth() - paddingL - paddingR;
            int viewH = this.getHeight() - paddingT - paddingB;

            // The canvas is saved before the transforms so that restoreToCount undoes all three.
            int sc = canvas.save();
            // Moves the origin to the content centre, rotates, then shifts back by half the
            // drawable. The drawable's centre therefore stays on the view centre at any angle.
            canvas.translate(paddingL + viewW / 2, paddingT + viewH / 2);
            canvas.rotate(this.degree);
            canvas.translate(-w / 2, -h / 2);
            drawable.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    public void setDegree(int degree) {
        // The timer restarts on every call, even when the angle is unchanged.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 10000);

        // Non-negative input maps to 0 to 359; 450 becomes 90. Negative input maps to 1 to 360;
        // -90 becomes 270, and -360 becomes 360.
        if (degree >= 0) {
            degree = degree % 360;
        } else {
            degree = degree % 360 + 360;
        }

        if (degree != this.degree) {
            this.degree = degree;
            this.invalidate();
        }
    }
}
