/*
 * Passes each two-finger scale step from a ScaleGestureDetector to the callback held by the given
 * ScaleDragDetector, as a zoom factor with the gesture's focus point. Begin always accepts the
 * gesture and end does nothing.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.view.ScaleGestureDetector;

/**
 * 把双指缩放转给视图的GestureCallback.onZoom(缩放系数, 焦点x, 焦点y)
 */
class ScaleListenerAdapter implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleDragDetector dragDetector;

	ScaleListenerAdapter(ScaleDragDetector dragDetector) {
		this.dragDetector = dragDetector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		// A NaN or infinite factor is dropped and false is returned, so the detector treats the
		// step as unhandled and keeps measuring from the last handled one.
		if (Float.isNaN(factor) || Float.isInfinite(factor)) {
			return false;
		}
		if (dragDetector.callback != null) {
			dragDetector.callback.onZoom(factor, detector.getFocusX(), detector.getFocusY());
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
