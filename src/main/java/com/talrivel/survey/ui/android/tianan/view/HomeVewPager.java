package com.talrivel.survey.ui.android.tianan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * scrollTo is ignored until setScanScroll(true), so by default the pager does not move.
 */
public class HomeVewPager extends ViewPager {
	private boolean scanScrollEnabled;

	public HomeVewPager(Context context) {
		super(context);
	}

	public HomeVewPager(Context context, AttributeSet attrs) {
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
