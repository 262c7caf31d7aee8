/*
 * Pager adapter for server images. Each page is a PhotoView from the activity's list, shown first
 * with the default bitmap and then filled by Universal Image Loader from the image server URL plus
 * the page's image id. A page with no id shows a fixed drawable when fromSource is 1, and a
 * failure toast for any other source.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.ui.android.tianan.view.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

class TecImgScanPagerAdapter extends PagerAdapter {

    final TecImgScanActivity activity;

    TecImgScanPagerAdapter(TecImgScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photoViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its own view, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = activity.photoViews.get(position);

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setBitmap(activity.defaultBitmap);

        if (!TextUtils.isEmpty(activity.imageIds[position])) {
            // displayImage loads asynchronously, so the default bitmap stays in view until the
            // download completes.
            ImageLoader.getInstance().displayImage(ServerConfig.imageServerUrl + activity.imageIds[position], view, ChewangwangApp.getInstance().imageOptions);
            LogUtils.logError("instantiateItem", ServerConfig.imageServerUrl + activity.imageIds[position] + "_large");
        } else {
            // Only source 1 has a placeholder drawable; every other value warns the user instead.
            switch (activity.fromSource) {
                case 1:
                    view.setImageResource(R.drawable.bg_mycenter);
                    break;
                default:
                    ToastUtils.showToast(activity, "Sorry，未能获取图片!");
                    break;
            }
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached: it remains in photoViews and is added again when its page is
        // recreated.
        container.removeView((View) object);
    }
}
