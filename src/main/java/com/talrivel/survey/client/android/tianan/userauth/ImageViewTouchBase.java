/*
 * Base ImageView that draws its bitmap through a combined matrix. baseMatrix fits the bitmap,
 * rotated if needed, into the view, and suppMatrix collects user zoom and pan; each change pushes
 * baseMatrix followed by suppMatrix to setImageMatrix. A bitmap set before the view has a width is
 * queued and replayed from onLayout, which also refits baseMatrix on every layout. Zoom requests
 * are capped at maxZoom and then re-centered, while the timed variant posts a ZoomAnimation to the
 * handler.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、平移的图片视图基类。显示矩阵 = 适配视图的基础矩阵 + 用户缩放/平移矩阵。
 */
public abstract class ImageViewTouchBase extends ImageView {
	/**
	 * This Handler is bound to the thread that created the view and is used to post zoom animation
	 * frames.
	 */
	final Handler handler = new Handler();
	/**
	 * Holds the bitmap and rotation currently shown. It is updated in place so that onLayout and
	 * center read the latest image.
	 */
	final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null, 0);
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private Runnable onLayoutRunnable;
	/**
	 * Upper limit for zoomTo, recomputed for each bitmap.
	 */
	private float maxZoom = 1f;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The pending task is cleared before it runs, so it runs at most once even if it triggers
		// another layout.
		Runnable task = onLayoutRunnable;
		if (task != null) {
			onLayoutRunnable = null;
			task.run();
		}
		// baseMatrix is refitted on each layout so that a size change keeps the image fitted;
		// suppMatrix is left as it is.
		if (bitmapDisplayed.getBitmap() != null) {
			computeBaseMatrix(bitmapDisplayed, baseMatrix, true);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * 设置显示的图片；视图尚未布局时推迟到onLayout执行
	 */
	void setRotatedBitmap(RotatedBitmap bitmap, boolean resetSupp) {
		// A zero width means there has been no layout yet, and fitting needs the view size. The
		// newest request replaces any earlier pending one.
		if (getWidth() <= 0) {
			onLayoutRunnable = new ImageSetTask(this, bitmap, resetSupp);
			return;
		}
		setImageBitmap(bitmap.getBitmap());
		bitmapDisplayed.setBitmap(bitmap.getBitmap());
		bitmapDisplayed.setRotation(bitmap.getRotation());
		if (bitmap.getBitmap() != null) {
			computeBaseMatrix(bitmap, baseMatrix, true);
			// maxZoom allows 4 times the image-to-view ratio, and never less than 1. For example,
			// a 2000x1000 image in a 1000x800 view gives max(2, 1.25) * 4 = 8.
			maxZoom = Math.max(1f, 4f * Math.max(bitmap.getDisplayWidth() / (float) getWidth(),
					bitmap.getDisplayHeight() / (float) getHeight()));
		} else {
			baseMatrix.reset();
		}
		// resetSupp drops any user zoom and pan; false keeps them across the bitmap change.
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	/** 图片按比例居中放入视图，最多放大3倍 */
	private void computeBaseMatrix(RotatedBitmap bitmap, Matrix matrix, boolean withRotation) {
		float w = bitmap.getDisplayWidth();
		float h = bitmap.getDisplayHeight();
		// The fit scale for each axis is capped at 3, and the smaller one is used. For example, a
		// 200x100 image in a 1000x800 view gives min(3, 3) = 3, so it shows at 600x300, translated
		// by (200, 250).
		float scale = Math.min(Math.min(getWidth() / w, 3f), Math.min(getHeight() / h, 3f));
		matrix.reset();
		if (withRotation) {
			// The bitmap's rotation matrix is applied first, so scaling and centering use the
			// rotated display size.
			matrix.postConcat(bitmap.getImageMatrix());
		}
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
	}

	private Matrix getImageViewMatrix() {
		// Returns the shared displayMatrix, which each call overwrites.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Applies the same fit and user transform without the rotation step, mapping unrotated image
	 * pixels to view pixels; the result is a new Matrix that the caller may keep.
	 */
	public Matrix getUnrotatedMatrix() {
		Matrix unrotated = new Matrix();
		computeBaseMatrix(bitmapDisplayed, unrotated, false);
		unrotated.postConcat(suppMatrix);
		return unrotated;
	}

	public float getScale() {
		// Reads only the X scale of suppMatrix, so 1 means the fitted base size; this holds as a
		// scale while suppMatrix contains only scale and translation.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 图片小于视图时居中，否则让边缘贴住视图边界
	 */
	protected void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		// Uses the raw bitmap size mapped through the full display matrix, which includes
		// rotation.
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
		float deltaY = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
		onTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float start, float end, int size) {
		// For example, with size 1000, a span of 100..700 is narrower and moves by 100 to
		// 200..800; a span of 50..1500 moves by -50; and a span of -600..900 moves by 100 so that
		// it ends at 1000.
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	protected void onTranslate(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	protected void onZoom(float scale, float centerX, float centerY) {
		// The scale is set relative to the current one, so suppMatrix ends at the requested scale
		// around the given center; for example, current 2 and request 3 post 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
	}

	protected void panBy(float dx, float dy) {
		onTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		// Caps the scale at maxZoom, then re-centers so the zoomed image does not leave a gap at
		// an edge.
		onZoom(Math.min(scale, maxZoom), centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/** 在durationMs毫秒内逐帧缩放到scale */
	protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		// The animation gets the start time, the start scale and a scale rate per millisecond; for
		// example, going from 1 to 3 over 300 ms is about 0.0067 per ms.
		float oldScale = getScale();
		handler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), oldScale,
				(scale - oldScale) / durationMs, centerX, centerY));
	}
}
