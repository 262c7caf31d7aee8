/*
 * Updates the activity's counter text whenever the ViewPager selects a page, using the length of
 * the imageIds array as the total. The scroll callbacks do nothing.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.support.v4.view.ViewPager;

/**
 * Shows the one-based position of the selected page, e.g. page index 2 of 5 shows "3/5".
 */
class TecImgLocalScanPageListener implements ViewPager.OnPageChangeListener {

	final TecImgLocalScanActivity activity;

	TecImgLocalScanPageListener(TecImgLocalScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.indexTextView.setText((position + 1) + "/" + activity.imageIds.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
