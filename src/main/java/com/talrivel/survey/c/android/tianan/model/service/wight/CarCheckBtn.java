/*
 * A button whose selected state also controls whether a linked part image is visible; every state
 * change goes through setChecked so the two stay in step.
 */
package com.talrivel.survey.c.android.tianan.model.service.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 受损部位选择按钮：选中时高亮并显示对应的车身部位图
 */
public class CarCheckBtn extends Button {
	private ImageView partImage;

	public CarCheckBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		partImage = imageView;
		// Makes the new image match the current state at once; a null image throws here.
		partImage.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
	}

	/** 切换选中状态，返回新的状态 */
	public boolean toggle() {
		setChecked(!isSelected());
		return isSelected();
	}

	/** 取消选中 */
	public void reset() {
		setChecked(false);
	}

	private void setChecked(boolean checked) {
		setSelected(checked);
		// Before setImageView is called, only the selected state changes.
		if (partImage != null) {
			// INVISIBLE keeps the image's layout space while it is hidden.
			partImage.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
