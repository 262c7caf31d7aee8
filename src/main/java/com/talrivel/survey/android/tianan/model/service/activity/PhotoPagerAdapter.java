/*
 * ViewPager adapter that shows case images full screen in ShowPicImageActivity. Each page is a new
 * PhotoView holding the bitmap decoded from the image's file path, and the page count is the size
 * of the image list. Bitmaps are recycled when a page is destroyed. Every page is reported as
 * changed, so the pager rebuilds its pages after notifyDataSetChanged.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.ui.android.tianan.view.PhotoView;

import java.util.List;

class PhotoPagerAdapter extends PagerAdapter {
    final ShowPicImageActivity activity;
    List<CaseImageDbModel> images;
    List<CasePartImageDbModel> partImages;

    public PhotoPagerAdapter(ShowPicImageActivity showPicImageActivity, List partImageList, List imageList) {
        this.activity = showPicImageActivity;
        this.images = imageList;
        this.partImages = partImageList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Bitmap bitmap = ((PhotoView) object).getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Recycling frees the pixels at once. The isRecycled check stops an already recycled
            // bitmap from being recycled a second time.
            bitmap.recycle();
        }
        container.removeView((PhotoView) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CaseImageDbModel img = images.get(position);
        PhotoView showPhoto = new PhotoView(activity);
        container.addView(showPhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // decodeFile reads the whole file at full size. A missing or undecodable file gives a null
        // bitmap, which destroyItem tolerates.
        showPhoto.setBitmap(BitmapFactory.decodeFile(img.getDataPath()));
        return showPhoto;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
