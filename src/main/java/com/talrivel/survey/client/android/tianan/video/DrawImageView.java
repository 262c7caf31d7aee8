/*
 * Draws a translucent red outline over the local preview. The position is scaled from camera-frame
 * coordinates and can be mirrored horizontally for the front camera. Each showRect posts a
 * ten-second delayed message to a Handler backed by DrawImageHandler, after resetting any pending
 * one. clearRect and an all-zero size stop the outline from being drawn.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawImageView extends ImageView {

    // 选框绘制
    private Paint paint = new Paint();
    Rect highlightRect;
    private int shapeMode;
    /**
     * 是否翻转
     */
    private boolean mirrored;
    /**
     * 隐藏请求处理
     */
    private Handler hideHandler;

    public DrawImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // setAlpha comes after setColor, so the fully opaque red becomes alpha 100 of 255. A
        // stroke-only style draws the outline, not a filled box.
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAlpha(100);

        // The Handler is bound to the looper of the constructing thread, which is the UI thread
        // for an inflated view.
        hideHandler = new Handler(new DrawImageHandler(this));
        highlightRect = new Rect();
    }

    /**
     * 清除方框
     */
    public void clearRect() {
        shapeMode = 0;
        invalidate();
    }

    public void showRect(int leftX, int topY, int width, int height, float scale) {
        showRect(leftX, topY, width, height, scale, false);
    }

    /**
     * 矩形方框
     *
     * @param leftX
     * @param topY
     * @param width
     * @param height
     * @param scale
     */
    public void showRect(int leftX, int topY, int width, int height, float scale, boolean flipped) {
        // Only a zero width together with a zero height hides the box. A zero in just one of them
        // still draws.
        if (width == 0 && height == 0) {
            shapeMode = 0;
        } else {
            // 绘制方框
            shapeMode = 1;
        }
        this.mirrored = flipped;
        // 放大坐标，计算矩形框区域
        leftX = (int) (leftX * scale);
        topY = (int) (topY * scale);
        width = (int) (width * scale);
        height = (int) (height * scale);
        highlightRect.set(leftX, topY, leftX + width, topY + height);
        // Removing the pending message restarts the ten-second countdown, so the box lasts ten
        // seconds from the latest call.
        if (hideHandler.hasMessages(0)) {
            hideHandler.removeMessages(0);
        }
        // 延时绘制消失
        hideHandler.sendEmptyMessageDelayed(0, 10000);
        // 绘制矩形
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (mirrored) {
            // Flips around the vertical centre line. Wrapping super.draw means the background, the
            // image and onDraw's outline are all mirrored together.
            canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
        }
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画矩形
        if (shapeMode == 1) {
            canvas.drawRect(highlightRect, paint);
            // 画圆
        } else if (shapeMode == 1) {
            canvas.drawCircle(highlightRect.centerX(), highlightRect.centerY(), highlightRect.width() / 2,
                    paint);
        }
    }
}
