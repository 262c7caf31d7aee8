/*
 * ViewPager that wraps touch interception and touch handling in try/catch. Any exception from the
 * superclass is printed, and the event is reported as not consumed (false), so a failing gesture
 * does not crash the view.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImgViewPager extends ViewPager {
	public ImgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.onInterceptTouchEvent(ev);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.onTouchEvent(ev);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}
}
