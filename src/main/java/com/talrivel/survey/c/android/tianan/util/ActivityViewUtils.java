/*
 * Static helpers that find a view in an activity by id, either to read an EditText's text or to
 * attach a click listener.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

public class ActivityViewUtils
{
	private static boolean enabled = false;

	/**
	 * The id must name an EditText in the current layout, or the cast or the getText call throws.
	 */
	public static String getEditText(Activity activity, int viewId) {
		EditText editText = (EditText) activity.findViewById(viewId);
		return editText.getText().toString();
	}

	public static void setClickListener(Activity activity, int viewId, View.OnClickListener clickListener) {
		final View view = activity.findViewById(viewId);
		// A missing view is skipped without error.
		if (view != null) {
			view.setOnClickListener(clickListener);
		}
	}
}
