/*
 * Receives pan offsets, zoom factors with a focus point, and rotation deltas around a pivot.
 */
package com.talrivel.survey.ui.android.tianan.view;

public interface GestureCallback {

	void onPan(float dx, float dy);

	void onZoom(float scaleFactor, float focusX, float focusY);

	void onRotate(float pivotX, float pivotY, float deltaX, float deltaY);

}
