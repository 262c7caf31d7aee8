/*
 * Models the crop box on the crop screen. cropRect holds the box in image pixels, and update maps
 * it through matrix into the integer view-space bounds that drawing and hit testing use. setup
 * must run before any other method, because it supplies matrix, the image limits and the aspect
 * ratio. hitTest turns a touch point into an edge code, and applyDrag takes that code with a
 * view-space delta. applyDrag converts the delta into image pixels, clamps the box to the image
 * and the minimum size, and invalidates the view so that draw repaints the dimmed surround, the
 * outline, the thirds lines and the handles.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.talrivel.survey.ui.android.tianan.Styleable;

/**
 * 裁切框：cropRect为图片坐标，bounds为经matrix映射后的视图坐标
 */
class CropHighlightView {
	/**
	 * Edge codes are bit flags, so a corner hit is the OR of two GROW_ sides; GROW_NONE and MOVE
	 * are single values that hitTest returns on their own.
	 */
	static final int GROW_NONE = 1;
	static final int GROW_LEFT = 2;
	static final int GROW_RIGHT = 4;
	static final int GROW_TOP = 8;
	static final int GROW_BOTTOM = 16;
	static final int MOVE = 32;
	/**
	 * This is the smallest allowed crop width or height, in image pixels, and it is checked after
	 * a resize.
	 */
	private static final float MIN_SIZE = 25f;

	Rect bounds;
	RectF cropRect;
	Matrix matrix;
	private RectF imageRect;
	private boolean keepAspect;
	private float aspect;
	private TouchMode mode = TouchMode.None;
	private final View view;
	private final boolean showThirds;
	private final int showHandles; // 0 changing, 1 always, 2 never
	private final float hitRadius;
	private final float handleRadius;
	private final Paint outsidePaint = new Paint();
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	CropHighlightView(View view) {
		this.view = view;
		// Reads the highlight color, the thirds flag and the handle mode from the CropImageView
		// styled attributes of the view's theme; the TypedArray is recycled right after.
		TypedArray a = view.getContext().obtainStyledAttributes(Styleable.CropImageView);
		int color = a.getColor(Styleable.CropImageView_highlightColor, 0xFF33B5E5);
		showThirds = a.getBoolean(Styleable.CropImageView_showThirds, false);
		showHandles = a.getInt(Styleable.CropImageView_showHandles, 0);
		a.recycle();
		// The radii are given in dp and scaled by density; for example, 20 dp at density 3 gives a
		// 60 px hit radius.
		float density = view.getResources().getDisplayMetrics().density;
		hitRadius = 20f * density;
		handleRadius = 6f * density;
		// Translucent black fill for the area outside the crop box.
		outsidePaint.setColor(0x99000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2f * density);
		outlinePaint.setColor(color);
		handlePaint.setColor(color);
	}

	void setup(Matrix m, Rect imageRect, RectF cropRect, boolean keepAspect) {
		// matrix and imageRect are copied, but cropRect is kept by reference, so the caller can
		// read the current box back from the same RectF.
		this.matrix = new Matrix(m);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.keepAspect = keepAspect;
		// The aspect ratio is fixed here from the starting box and is used by applyDrag when
		// keepAspect is set; the starting box must have a non-zero height.
		this.aspect = cropRect.width() / cropRect.height();
		update();
	}

	void update() {
		// Works on a copy so that cropRect stays in image coordinates; the mapped edges are
		// rounded to whole view pixels.
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		bounds = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/** 裁切框超出视图或小于视图的六成时需要重新缩放 */
	boolean needsZoom() {
		int w = view.getWidth();
		int h = view.getHeight();
		// For example, a 1000x800 view with 500x400 bounds gives 500 < 600 and 400 < 480, so zoom
		// is needed; if only one side is under 60 percent, zoom is not needed.
		return !new Rect(0, 0, w, h).contains(bounds)
				|| (bounds.width() < w * 0.6f && bounds.height() < h * 0.6f);
	}

	void setMode(TouchMode mode) {
		// Redraws only when the mode really changes, because handle visibility depends on the
		// mode.
		if (this.mode != mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	void draw(Canvas canvas) {
		int w = view.getWidth();
		int h = view.getHeight();
		// Four rectangles cover the strips above, below, left and right of the box, which dims
		// everything except the crop area without drawing over it.
		canvas.drawRect(0, 0, w, bounds.top, outsidePaint);
		canvas.drawRect(0, bounds.bottom, w, h, outsidePaint);
		canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom, outsidePaint);
		canvas.drawRect(bounds.right, bounds.top, w, bounds.bottom, outsidePaint);
		canvas.drawRect(bounds, outlinePaint);
		if (showThirds) {
			// The thirds lines are drawn at one third and two thirds of the box width and height.
			float dx = bounds.width() / 3f;
			float dy = bounds.height() / 3f;
			for (int i = 1; i < 3; i++) {
				canvas.drawLine(bounds.left + dx * i, bounds.top, bounds.left + dx * i, bounds.bottom, outlinePaint);
				canvas.drawLine(bounds.left, bounds.top + dy * i, bounds.right, bounds.top + dy * i, outlinePaint);
			}
		}
		// Handle mode 1 always draws the four edge-midpoint handles; mode 0 draws them only while
		// the mode is TouchMode.Grow.
		if (showHandles == 1 || (showHandles == 0 && mode == TouchMode.Grow)) {
			canvas.drawCircle(bounds.left, bounds.exactCenterY(), handleRadius, handlePaint);
			canvas.drawCircle(bounds.right, bounds.exactCenterY(), handleRadius, handlePaint);
			canvas.drawCircle(bounds.exactCenterX(), bounds.top, handleRadius, handlePaint);
			canvas.drawCircle(bounds.exactCenterX(), bounds.bottom, handleRadius, handlePaint);
		}
	}

	/** 返回GROW_NONE(未命中)、MOVE(框内)或被触及的边的组合 */
	int hitTest(float x, float y) {
		Rect r = bounds;
		// A side counts only when the point is within hitRadius of that side's line and also
		// inside the box's extent widened by hitRadius, so points far along the extended line do
		// not catch it.
		boolean vertical = y >= r.top - hitRadius && y < r.bottom + hitRadius;
		boolean horizontal = x >= r.left - hitRadius && x < r.right + hitRadius;
		int edge = 0;
		// For example, a box spanning 100..300 with hitRadius 60 and a touch at x=140 sets
		// GROW_LEFT; a narrow box can set GROW_LEFT and GROW_RIGHT at once.
		if (vertical && Math.abs(r.left - x) < hitRadius) {
			edge |= GROW_LEFT;
		}
		if (vertical && Math.abs(r.right - x) < hitRadius) {
			edge |= GROW_RIGHT;
		}
		if (horizontal && Math.abs(r.top - y) < hitRadius) {
			edge |= GROW_TOP;
		}
		if (horizontal && Math.abs(r.bottom - y) < hitRadius) {
			edge |= GROW_BOTTOM;
		}
		if (edge == 0) {
			// The (int) casts truncate the point before the containment test.
			edge = r.contains((int) x, (int) y) ? MOVE : GROW_NONE;
		}
		return edge;
	}

	/** 按视图坐标的拖动量移动或拉伸裁切框 */
	void applyDrag(int edge, float dx, float dy) {
		// These are the ratios from view pixels to image pixels. For example, an 800 px wide
		// cropRect shown as 400 px bounds gives sx = 2, so a 10 px drag moves 20 image pixels.
		float sx = cropRect.width() / bounds.width();
		float sy = cropRect.height() / bounds.height();
		if (edge == MOVE) {
			cropRect.offset(dx * sx, dy * sy);
		} else {
			// This is the growth per side in image pixels. Dragging the left or top edge outward
			// gives a negative delta, so its sign is flipped. GROW_LEFT wins when both horizontal
			// flags are set, and an axis with no flag stays 0.
			float gx = (edge & (GROW_LEFT | GROW_RIGHT)) == 0 ? 0 : ((edge & GROW_LEFT) != 0 ? -dx : dx) * sx;
			float gy = (edge & (GROW_TOP | GROW_BOTTOM)) == 0 ? 0 : ((edge & GROW_TOP) != 0 ? -dy : dy) * sy;
			if (keepAspect) {
				// With a fixed aspect, horizontal growth drives vertical growth, and vertical
				// growth sets horizontal growth only when there is none; for example, aspect 2 and
				// gx 20 give gy 10.
				if (gx != 0) {
					gy = gx / aspect;
				} else {
					gx = gy * aspect;
				}
			}
			RectF r = new RectF(cropRect);
			// inset(-gx, -gy) grows both opposite sides, so the total change is 2*gx. Growth is
			// cut back so that the box at most matches the image size, and the other axis is
			// recomputed to keep the aspect.
			if (r.width() + 2 * gx > imageRect.width()) {
				gx = (imageRect.width() - r.width()) / 2;
				gy = keepAspect ? gx / aspect : gy;
			}
			if (r.height() + 2 * gy > imageRect.height()) {
				gy = (imageRect.height() - r.height()) / 2;
				gx = keepAspect ? gy * aspect : gx;
			}
			// For example, a 400x300 box with gx 20 and gy 10 becomes 440x320, centered on the
			// same point.
			r.inset(-gx, -gy);
			// A resize that would go below MIN_SIZE is dropped entirely, which leaves the box,
			// bounds and view unchanged.
			if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
				return;
			}
			cropRect.set(r);
		}
		// 保持在图片范围内
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		// The first offset pushes the box right or down if it crosses the left or top image edge,
		// and this offset pushes it left or up if it crosses the right or bottom edge.
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		// bounds is refreshed from the moved cropRect before the view is invalidated, so the next
		// draw and the next hitTest see the new box.
		update();
		view.invalidate();
	}
}
