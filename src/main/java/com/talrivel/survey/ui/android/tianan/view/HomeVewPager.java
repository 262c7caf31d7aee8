package com.talrivel.survey.ui.android.tianan.view;

import android.support.v4.view.ViewPager;

/**
 * scrollTo is ignored until setScanScroll(true), so by default the pager does not move.
 */
public class HomeVewPager extends ViewPager {
	private boolean scanScrollEnabled;

	protected HomeVewPager() {
		super(null);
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
