/*
 * Displays an image with crop boxes that the user moves or resizes by touch. Each pan, zoom and
 * layout re-syncs every box's matrix with the image so the boxes stay on the same content.
 * Touch-down selects the box under the finger, moves pass incremental deltas to applyDrag, and
 * release zooms to that box and recentres.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
	ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();
	CropHighlightView selected;
	Context context;
	private int hitMode;
	private float lastTouchX;
	private float lastTouchY;

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropImageView(Context context) {
		super(context);
	}
	/**
	 * 平移图像，使裁切框完整显示在视图内
	 */
	private void scrollIntoView(CropHighlightView hv) {
		Rect r = hv.bounds;

		int panDeltaX1 = Math.max(0, getLeft() - r.left);
		int panDeltaX2 = Math.min(0, getRight() - r.right);
		int panDeltaY1 = Math.max(0, getTop() - r.top);
		int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

		// Left or top overshoot wins over right or bottom when both apply. Example: getLeft() 0
		// and a box left of -30 give panDeltaX1 of 30, so the image pans right by 30.
		int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;
		if (panDeltaX != 0 || panDeltaY != 0) {
			panBy(panDeltaX, panDeltaY);
		}
	}

	/**
	 * 缩放图像，使裁切框约占视图的六成
	 */
	private void zoomToHighlight(CropHighlightView hv) {
		Rect r = hv.bounds;
		float width = r.width();
		float height = r.height();
		float cropWidth = getWidth() / width;
		float cropHeight = getHeight() / height;
		float CROP_SCALE = 0.6f;

		// Example: a 1000x800 view, a 500x200 box and scale 1 give ratios 2 and 4; the smaller, 2,
		// times 0.6 times 1 is 1.2. The zoom never drops below 1.
		float newZoom = Math.max(1, Math.min(cropWidth * CROP_SCALE,
				cropHeight * CROP_SCALE)
				* getScale());


		// Only a change above ten percent of the new zoom animates; 1.2 against 1.0 is 0.2/1.2,
		// about 0.17, so it zooms around the box centre mapped to screen coordinates.
		if (Math.abs(newZoom - getScale()) / newZoom > 0.1) {
			float[] coordinates = { hv.cropRect.centerX(), hv.cropRect.centerY() };
			getUnrotatedMatrix().mapPoints(coordinates);
			zoomTo(newZoom, coordinates[0], coordinates[1], 300f);
		}

		scrollIntoView(hv);
	}
	
	@Override
	protected void onTranslate(float deltaX, float deltaY) 
	{
		super.onTranslate(deltaX, deltaY);
		for (CropHighlightView hv : highlights) 
		{
			hv.matrix.postTranslate(deltaX, deltaY);
			hv.update();
		}
	}
	
	@Override
	protected void onZoom(float scale, float centerX, float centerY) 
	{
		super.onZoom(scale, centerX, centerY);
		for (CropHighlightView hv : highlights) 
		{
			// A zoom replaces each box matrix with the image's unrotated matrix rather than
			// composing onto it.
			hv.matrix.set(getUnrotatedMatrix());
			hv.update();
		}
	}
	
	/**
	 * 加入新的裁切框视图
	 */
	public void addHighlight(CropHighlightView hv)
	{
		highlights.add(hv);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		for (CropHighlightView hv : highlights) 
		{
			hv.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}

		for (CropHighlightView hv : highlights) 
		{
			hv.matrix.set(getUnrotatedMatrix());
			hv.update();
			if (hv.needsZoom())
			{
				zoomToHighlight(hv);
				
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// While the activity reports busy, touches are not consumed.
		if (((CropImageActivity) context).isBusy())
		{
			return false;
		}
		
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			{
				for (CropHighlightView hv : highlights) 
				{
					int edge = hv.hitTest(event.getX(), event.getY());
					// GROW_NONE: 未命中裁切框, MOVE: 移动整个裁切框, 其余: 拉伸边缘
					if (edge != CropHighlightView.GROW_NONE) {
						hitMode = edge;
						this.selected = hv;
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						hv.setMode((edge == CropHighlightView.MOVE) ? TouchMode.Move
								: TouchMode.Grow);
						// This break leaves only the loop, so the first box hit in list order is
						// selected.
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (selected != null) 
			{
				zoomToHighlight(selected);
				selected.setMode(TouchMode.None);
			}
			this.selected = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null)
			{
				selected.applyDrag(hitMode, event.getX() - lastTouchX, event.getY() - lastTouchY);
				// The last touch point is updated after each drag so the next move applies only
				// the new delta.
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				scrollIntoView(selected);
			}
			break;
		}
		
		// Independently of selection, lifting the finger always recentres the image, and a move
		// recentres it only at scale 1.
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1.0f) {
				center(true, true);
			}
			break;
		}
		
		return true;
	}

}
