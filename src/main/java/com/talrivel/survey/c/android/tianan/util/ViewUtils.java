/*
 * Static view helpers for showing toasts, reading an EditText, wiring click handlers and
 * converting dp to pixels.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ViewUtils
{
	/**
	 * 弹出一个Toast提示
	 *
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		if (null != context) {
			// Makes a new Toast on each call, so quick calls queue one after another.
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static String getEditText(Activity activity, int viewId) {
		EditText editText = (EditText) activity.findViewById(viewId);
		return editText.getText().toString();
	}

	public static void setClickListener(Activity activity, int viewId, View.OnClickListener clickListener) {
		// Unlike ActivityViewUtils, this throws when the view is missing.
		View view = activity.findViewById(viewId);
		view.setOnClickListener(clickListener);
	}

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}
}
