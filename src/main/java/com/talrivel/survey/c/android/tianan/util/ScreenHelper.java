/*
 * Reads the pixel size of an activity's default display and switches its window to full screen.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and full-screen window helpers.
 */
public class ScreenHelper
{
	private static DisplayMetrics metrics(Activity activity) {
		// Fresh metrics are read on each call, so the values follow the current rotation.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	public static void setFullScreen(Activity activity) {
		// Setting FLAG_FULLSCREEN with itself as the mask hides the status bar and leaves the
		// other window flags unchanged.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
