/*
 * Sets up a screen's title bar: page_name shows backBtnName, back_indicator's text is cleared, and
 * both back_indicator and img_back finish the activity when clicked.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

/**
 * 页头工具集
 */
public class TitleBarHelper
{
	//初始化页头
	public static void setupTitleBar(Activity activity, String title, String backBtnName) {
		TextView pageName = (TextView) activity.findViewById(R.id.page_name);
		if (pageName != null) {
			pageName.setText(backBtnName);
		}

		// Unlike page_name, these two views are not null-checked and must exist in the layout.
		TextView backTextView = (TextView) activity.findViewById(R.id.back_indicator);
		backTextView.setText("");
		backTextView.setOnClickListener(new FinishClickListener(activity));
		View backImage = activity.findViewById(R.id.img_back);
		backImage.setOnClickListener(new BackClickListener(activity));
	}
}
