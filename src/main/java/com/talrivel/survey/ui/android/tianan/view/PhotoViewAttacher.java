/*
 * Adds zoom and pan to an ImageView by registering itself as the view's touch listener and
 * layout-change listener. Each touch goes to a ScaleDragDetector, whose onPan and onZoom callbacks
 * land here, and to a GestureDetector for long press, single tap and double tap. The drawn matrix
 * is baseMatrix, fitted from scaleType by update, followed by suppMatrix, which gestures and
 * ZoomRunnable change. After each change, checkMatrixBounds shifts suppMatrix to keep the image
 * aligned and records scrollEdge, which onPan uses to hand drags back to the parent. A new
 * touch-down or zoom cancels any running animation.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给ImageView加上拖动、双指缩放、双击缩放（min/mid/max三级）；单击时回调点击监听并退出。
 * 显示矩阵 = 按ScaleType适配视图的基础矩阵 + 用户缩放/平移矩阵。
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener, View.OnLayoutChangeListener, GestureCallback {
	/**
	 * Records which horizontal image edges touch the view edges, as set by checkMatrixBounds: BOTH
	 * when the image fits, LEFT or RIGHT when that edge is pinned, and NONE when both sides
	 * overflow.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final ImageView imageView;
	private final GestureDetector tapDetector;
	private final ScaleDragDetector dragDetector;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	/**
	 * A double tap cycles through these three scales, and a release below minScale animates back
	 * to it.
	 */
	private float minScale = 1f;
	private float midScale = 1.75f;
	private float maxScale = 3f;
	/**
	 * When true, a drag at a pinned edge lets the parent take over the gesture.
	 */
	private boolean allowParentIntercept = true;
	private boolean zoomable = true;
	private int scrollEdge = EDGE_BOTH;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	/**
	 * The current zoom animation, or null; cleanup cancels it.
	 */
	private ZoomRunnable zoomRunnable;
	private ExitCallback exitListener;
	private View.OnLongClickListener longClickListener;
	private OnMatrixChangeListener matrixChangeListener;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		tapDetector = new GestureDetector(imageView.getContext(), this);
		dragDetector = new ScaleDragDetector(imageView.getContext());
		dragDetector.callback = this;
		// Runs once at construction. If the view has no size yet, the base stays identity until
		// onLayoutChange sees a new size.
		update();
	}

	public void setExitListener(ExitCallback listener) {
		exitListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
		matrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setAllowParentInterceptOnEdge(boolean allow) {
		allowParentIntercept = allow;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public float getMidScale() {
		return midScale;
	}

	public void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	public float getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ScaleType type) {
		// MATRIX and an unchanged type are ignored; any other change refits the image and resets
		// the zoom.
		if (type != ScaleType.MATRIX && type != scaleType) {
			scaleType = type;
			update();
		}
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		// Calling update resets any user zoom and pan. When zoom is off, onTouch passes the events
		// on.
		update();
	}

	public float getScale() {
		// This is the scale of suppMatrix alone, so 1 equals the base fit.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public RectF getDisplayRect() {
		// This may shift suppMatrix as a side effect, so the returned rectangle reflects the
		// corrected position.
		checkMatrixBounds();
		return computeDisplayRect(getDrawMatrix());
	}

	/** 图片或尺寸变化后重新计算基础矩阵，并复原缩放 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		// Without a drawable, a view size or an intrinsic size, the base matrix stays identity.
		if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			float ws = viewW / dw;
			float hs = viewH / dh;
			if (scaleType == ScaleType.CENTER) {
				baseMatrix.postTranslate((viewW - dw) / 2f, (viewH - dh) / 2f);
			} else if (scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
				// For example, with CENTER_INSIDE a 400x300 drawable in a 1000x1000 view gets
				// min(1, 2.5, 3.33) = 1, so there is no upscaling and it sits at (300, 350);
				// CENTER_CROP would use 3.33.
				float s = scaleType == ScaleType.CENTER_CROP ? Math.max(ws, hs) : Math.min(1f, Math.min(ws, hs));
				baseMatrix.postScale(s, s);
				baseMatrix.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
			} else {
				// FIT_CENTER and any remaining type map to ScaleToFit.CENTER, while FIT_XY
				// stretches to fill.
				Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
						: scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
						: scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
				baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), fit);
			}
		}
		// Every refit discards user zoom and pan.
		suppMatrix.reset();
		if (zoomable) {
			checkAndDisplayMatrix();
		} else {
			imageView.setImageMatrix(getDrawMatrix());
		}
	}

	/** 停止进行中的缩放动画 */
	public void cleanup() {
		if (zoomRunnable != null) {
			// The runnable that was already posted stays queued; the flag makes its next run
			// return without scaling or reposting.
			zoomRunnable.cancelled = true;
			zoomRunnable = null;
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a size change refits, so moving the view without resizing it keeps the current
		// zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!zoomable || imageView.getDrawable() == null) {
			// Returning false lets the view handle touches itself when zoom is off or there is no
			// image.
			return false;
		}
		ViewParent parent = v.getParent();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			cleanup();
			if (parent != null) {
				// The parent stops intercepting from touch-down onward, and onPan may hand control
				// back at an edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
			RectF rect = getDisplayRect();
			zoomTo(minScale, rect.centerX(), rect.centerY());
		}
		// Both detectors see every event, and returning true consumes the whole gesture.
		dragDetector.onTouchEvent(ev);
		tapDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onPan(float dx, float dy) {
		if (dragDetector.isScaling()) {
			return;
		}
		// The translation is applied first; checkMatrixBounds then clamps it and updates
		// scrollEdge for the check below.
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// 拖到图片左右边缘时把事件交还给父视图（如ViewPager翻页）
		ViewParent parent = imageView.getParent();
		// For example, with scrollEdge LEFT, a rightward move of 1 px or more releases the parent.
		// EDGE_NONE never releases it, and an image no wider than the view releases it on every
		// move when interception is allowed.
		if (allowParentIntercept && parent != null && (scrollEdge == EDGE_BOTH
				|| (scrollEdge == EDGE_LEFT && dx >= 1f) || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onZoom(float scaleFactor, float focusX, float focusY) {
		// Zoom-in is accepted only while the scale is below maxScale, so one step can overshoot
		// it. Zoom-out is not blocked here and can go below minScale until release.
		if (getScale() < maxScale || scaleFactor < 1f) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onRotate(float pivotX, float pivotY, float deltaX, float deltaY) {
		// 不支持旋转
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (longClickListener != null) {
			longClickListener.onLongClick(imageView);
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		RectF rect = getDisplayRect();
		// These are fractions of the shown image; for example, rect (100,200)-(900,800) and a tap
		// at (500,500) give (0.5, 0.5).
		if (photoTapListener != null && rect.contains(e.getX(), e.getY())) {
			photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
					(e.getY() - rect.top) / rect.height());
		}
		if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, e.getX(), e.getY());
		}
		// The exit callback runs on every confirmed single tap, after the tap listeners.
		if (exitListener != null) {
			exitListener.onExit();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float scale = getScale();
		// Cycles from min to mid to max and back to min; with the defaults, starting from 1 it
		// goes to 1.75, then 3, then 1.
		float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
		zoomTo(target, e.getX(), e.getY());
		return true;
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		cleanup();
		// Starts from the current scale, and the previous animation is cancelled first so that two
		// animations do not both change suppMatrix.
		zoomRunnable = new ZoomRunnable(getScale(), scale, focusX, focusY);
		imageView.post(zoomRunnable);
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF computeDisplayRect(Matrix matrix) {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			displayRect.setEmpty();
		} else {
			displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(displayRect);
		}
		// displayRect is reused as scratch space, so callers get a new copy that they may keep.
		return new RectF(displayRect);
	}

	private void checkAndDisplayMatrix() {
		// The bounds are corrected before the draw matrix is built, so the view and the listener
		// see the adjusted position.
		checkMatrixBounds();
		Matrix m = getDrawMatrix();
		imageView.setImageMatrix(m);
		if (matrixChangeListener != null) {
			matrixChangeListener.onMatrixChanged(computeDisplayRect(m));
		}
	}

	/** 图片小于视图时按ScaleType对齐，大于视图时不让边缘留空 */
	private void checkMatrixBounds() {
		RectF rect = computeDisplayRect(getDrawMatrix());
		if (rect.isEmpty()) {
			return;
		}
		int viewW = imageView.getWidth();
		int viewH = imageView.getHeight();
		float dx = 0;
		float dy = 0;
		// A fitting image is placed at the top, at the bottom or centered according to scaleType;
		// a taller image is pulled so that no gap shows at the top or bottom.
		if (rect.height() <= viewH) {
			dy = scaleType == ScaleType.FIT_START ? -rect.top
					: scaleType == ScaleType.FIT_END ? viewH - rect.bottom : (viewH - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewH) {
			dy = viewH - rect.bottom;
		}
		if (rect.width() <= viewW) {
			dx = scaleType == ScaleType.FIT_START ? -rect.left
					: scaleType == ScaleType.FIT_END ? viewW - rect.right : (viewW - rect.width()) / 2 - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			dx = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewW) {
			dx = viewW - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	/** 200毫秒内逐帧缩放到目标比例 */
	private class ZoomRunnable implements Runnable {
		private final float from;
		private final float to;
		private final float focusX;
		private final float focusY;
		private final long start = System.currentTimeMillis();
		boolean cancelled;

		ZoomRunnable(float from, float to, float focusX, float focusY) {
			this.from = from;
			this.to = to;
			this.focusX = focusX;
			this.focusY = focusY;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			// Progress is linear over 200 ms and capped at 1, so the last frame lands exactly on
			// the target scale.
			float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
			float target = from + (to - from) * t;
			// The scale is posted relative to the current one. For example, going from 1 to 3
			// targets 2 at half time, and if the current scale is 1.6 the step is 1.25.
			float delta = target / getScale();
			suppMatrix.postScale(delta, delta, focusX, focusY);
			checkAndDisplayMatrix();
			if (t < 1f) {
				// The runnable reposts itself until it is done, and cancelled is checked at the
				// start of each frame.
				PostCompat.postCompat(imageView, this);
			}
		}
	}
}
