/*
 * Turns touch events into pan deltas. Each event is reduced to the average position of its
 * pointers. Once the move since the last recorded position reaches touch slop, each further move
 * is reported to callback.onPan. lastX and lastY carry the previous average from one event to the
 * next.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 单指/多指拖动识别：超过touch slop后把每次移动量交给GestureCallback.onPan
 */
class DragDetector {
	GestureCallback callback;
	private final float touchSlop;
	private float lastX;
	private float lastY;
	private boolean dragging;

	DragDetector(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean isScaling() {
		return false;
	}

	/** 多指时取各手指的平均位置 */
	public boolean onTouchEvent(MotionEvent event) {
		// On ACTION_POINTER_UP the lifting pointer is still in the event, so it is skipped to keep
		// the average from jumping; that action implies at least two pointers, so count stays
		// positive.
		int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0;
		float y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		x /= count;
		y /= count;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX;
			float dy = y - lastY;
			if (!dragging) {
				dragging = Math.hypot(dx, dy) >= touchSlop;
			}
			// Below slop the last position is not updated, so the distance builds from the
			// touch-down point. For example, with slop 16, a move of (12, 12) measures 16.97 and
			// starts the drag with onPan(12, 12).
			if (!dragging) {
				return true;
			}
			if (callback != null) {
				callback.onPan(dx, dy);
			}
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
