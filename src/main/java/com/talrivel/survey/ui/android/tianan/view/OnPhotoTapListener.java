/*
 * PhotoViewAttacher calls this from onSingleTapConfirmed only when the tap falls inside the
 * displayed image rectangle.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.view.View;

/**
 * 点击图片时回调，x、y为点击位置占图片宽高的比例(0~1)
 */
public interface OnPhotoTapListener {
	void onPhotoTap(View view, float x, float y);
}
