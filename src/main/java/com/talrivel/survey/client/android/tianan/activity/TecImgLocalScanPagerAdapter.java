/*
 * Pager adapter for locally stored images. Each page is a prebuilt PhotoView from the activity's
 * photoViews list, added to the pager when needed and given the default bitmap. When the matching
 * imageIds entry is a non-empty path, the decoded file is shown instead.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.survey.c.android.tianan.util.BitmapFileUtils;
import com.talrivel.survey.ui.android.tianan.view.PhotoView;

class TecImgLocalScanPagerAdapter extends PagerAdapter {

    final TecImgLocalScanActivity activity;

    TecImgLocalScanPagerAdapter(TecImgLocalScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photoViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its view itself, so an identity comparison matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = activity.photoViews.get(position);

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setBitmap(activity.defaultBitmap);

        // imageIds must be at least as long as photoViews, since it is indexed by the same
        // position.
        if (!TextUtils.isEmpty(activity.imageIds[position])) {
            // Sampled down to at most 800 pixels a side, so a camera photo does not exhaust memory.
            view.setImageBitmap(BitmapFileUtils.decodeBitmap(activity.imageIds[position]));
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; the PhotoView stays in photoViews and is re-added when the
        // page returns.
        container.removeView((View) object);
    }
}
