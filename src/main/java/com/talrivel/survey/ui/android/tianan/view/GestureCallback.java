package com.talrivel.survey.ui.android.tianan.view;

public interface GestureCallback {

	void onPan(float zoomX, float zoomY);

	void onZoom(float transX, float transY, float detalX);

	void onRotate(float pivotX, float pivotY, float detalX, float detalY);

}
