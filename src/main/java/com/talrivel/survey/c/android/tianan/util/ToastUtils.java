/*
 * Shows messages through one static Toast, so a new message replaces the text on screen instead of
 * queuing another toast.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用单个Toast的工具类
 */
public class ToastUtils
{
	private static Toast toast = null;

	//只显示一个Toast
	public static void showToast(Context context, int textId) {
		if (context == null) {
			return;
		}

		// The Toast keeps the context from the call that created it; later calls only change its
		// text.
		if (toast == null) {
			toast = Toast.makeText(context, context.getResources().getString(textId), Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(context.getResources().getString(textId));
		}

		toast.show();
	}

	//只显示一个Toast
	public static void showToast(Context context, String text) {
		if (context == null) {
			return;
		}

		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(text);
		}
		toast.show();
	}
}
