package com.talrivel.survey.c.android.tianan.util;

/**
 * 防止按钮被重复点击
 */
public class DoubleClickGuard
{
	private static long lastClickTime = 0;
	private static int clickCount = 0;

	/**
	 * Returns true when the last accepted click was under 2000 ms ago. Only accepted clicks reset
	 * the timer, and all callers share that state.
	 */
	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		long delta = currentTime - lastClickTime;
		if (0 < delta && delta < 2000) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
}
