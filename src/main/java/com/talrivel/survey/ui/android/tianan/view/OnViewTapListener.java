/*
 * PhotoViewAttacher calls this on every confirmed single tap, before its exit callback.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.view.View;

/**
 * 点击视图（含图片以外区域）时回调，x、y为视图坐标
 */
public interface OnViewTapListener {
	void onViewTap(View view, float x, float y);
}
