package com.talrivel.survey.client.android.tianan.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * On each page change the shared matrices are reset and the reset on the next touch is armed
 * again.
 */
class TeceasyImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final TeceasyImageScanActivity activity;

    TeceasyImagePageChangeListener(TeceasyImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // One-based counter, e.g. page index 2 of 5 shows "3/5".
        activity.indexView.setText((position + 1) + "/" + activity.imageIds.length);

        activity.baseMatrix.reset();
        activity.savedMatrix.reset();
        // Shifts the image down by half the screen height minus width, e.g. (1920-1080)/2 = 420
        // px.
        activity.baseMatrix.postTranslate(0, (activity.displayHeight - activity.displayWidth) / 2);

        // The page at this position, not the pager's child at that index: child order is not page
        // order.
        ((ImageView) activity.pageViews.get(position)).setImageMatrix(activity.baseMatrix);
        activity.resetOnTouch = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
