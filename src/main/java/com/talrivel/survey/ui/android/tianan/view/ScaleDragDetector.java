/*
 * Adds pinch scaling to the drag detector. Each touch event goes first to a platform
 * ScaleGestureDetector and then to the parent's drag handling, and isScaling reports whether a
 * scale is in progress.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleDragDetector extends DragDetector {

	/**
	 * Field initializers run after super(context), so this listener exists before the constructor
	 * builds scaleDetector.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListenerAdapter(this);

	private final ScaleGestureDetector scaleDetector;

	public ScaleDragDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
}
