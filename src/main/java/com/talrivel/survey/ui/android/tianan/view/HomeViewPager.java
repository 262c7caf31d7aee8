/*
 * ViewPager whose scrollTo calls are dropped unless setScanScroll(true) was called. The flag
 * starts false, so by default every scrollTo call does nothing.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HomeViewPager extends ViewPager {
	private boolean scanScrollEnabled;

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void scrollTo(int x, int y) {
	    if (scanScrollEnabled) {
	          super.scrollTo(x, y);
	    }
	}
	 
	public void setScanScroll(boolean flag) {
	    scanScrollEnabled = flag;
	}
}
