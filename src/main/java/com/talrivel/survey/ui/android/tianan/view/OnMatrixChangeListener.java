/*
 * PhotoViewAttacher calls this from checkAndDisplayMatrix with a fresh RectF each time.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.graphics.RectF;

/**
 * 图片显示矩阵变化时回调，参数为图片当前的显示区域
 */
public interface OnMatrixChangeListener {
	void onMatrixChanged(RectF rect);
}
