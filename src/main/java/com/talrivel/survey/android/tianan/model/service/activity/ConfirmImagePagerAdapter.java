/*
 * Pages through the case images as PhotoViews, followed by one extra final page whose confirm and
 * retake controls send their clicks to the activity. Each photo page decodes its bitmap when it is
 * created and recycles it when it is destroyed.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.ui.android.tianan.view.PhotoView;

import java.util.List;

class ConfirmImagePagerAdapter extends PagerAdapter {

	final ConfirmImageActivity activity;

	List<CaseImageDbModel> caseImages;

	List<CasePartImageDbModel> casePartImages;
	
	public ConfirmImagePagerAdapter(ConfirmImageActivity confirmImageActivity,
			List casePartImageList, List caseImageList) {
		this.activity = confirmImageActivity;
		this.caseImages = caseImageList;
		this.casePartImages = casePartImageList;
	}

	@Override
	public int getCount() {
		// The extra count is the trailing confirm page: 3 images give 4 pages, with positions 0 to
		// 2 as photos and 3 as the confirm page.
		return caseImages.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
		// reusing the existing ones.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// A position equal to the image count is the confirm page. destroyItem uses the same test
		// to decide which kind of page it is removing.
		if (position == caseImages.size()) {
			view = View.inflate(activity, R.layout.service_confirm_image_page,
					null);
			view.findViewById(R.id.serviceConfirmBtn).setOnClickListener(activity);
			view.findViewById(R.id.serviceAgainTxt).setOnClickListener(activity);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			CaseImageDbModel m = caseImages.get(position);
			PhotoView photoView = new PhotoView(activity);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setBitmap(BitmapFactory.decodeFile(m.getDataPath()));
			view = photoView;

		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (position == caseImages.size()) {
			container.removeView((View) object);
		} else {
			PhotoView photoView = (PhotoView) object;
			Bitmap b = photoView.getBitmap();
			// The bitmap was decoded for this page only, so it is released here. The checks skip a
			// failed decode and a bitmap that was already recycled.
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
			container.removeView((View) object);
		}
	}

}
