/*
 * Shows a case's pictures full screen in a swipe pager, one PhotoView per id in the "imageId"
 * extra. onCreate finds the views first, because readIntentData sets the edit button's visibility
 * and the position label, then builds the pages and jumps to "targetid". The pager adapter, page
 * listener and edit click listener are separate classes that are given this activity.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ScreenHelper;
import com.talrivel.survey.ui.android.tianan.view.ImgViewPager;
import com.talrivel.survey.ui.android.tianan.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class TecImgLocalScanActivity extends TecBaseActivity {
	public static int pendingEditMode = 0;
	private ImgViewPager viewPager;
	private int screenWidth;

	private int screenHeight;
	private TextView editTextView;
	List<PhotoView> photoViews = new ArrayList<PhotoView>();

	/**
	 * Any non-zero "edite" extra shows the edit button.
	 */
	int editMode;

	TextView indexTextView;

	private int targetIndex;

	private ViewGroup.LayoutParams pageLayoutParams;

	String[] imageIds;
	Bitmap defaultBitmap;

	private Handler uiHandler = new Handler();

	/**
	 * Builds one view per id, in id order, with full-size layout params, before the adapter is
	 * set; pageLayoutParams must already exist at that point.
	 */
	private void initPages(String[] imageIds) {
		screenWidth = ScreenHelper.getScreenWidth(this);
		screenHeight = ScreenHelper.getScreenHeight(this);
		for (int i = 0; i < imageIds.length; i++) {
			PhotoView photoView = new PhotoView(this);
			photoView.setLayoutParams(pageLayoutParams);
			photoViews.add(photoView);

		}
		viewPager.setAdapter(new TecImgLocalScanPagerAdapter(this));
		viewPager.setCurrentItem(targetIndex);

	}

	/**
	 * Reads the intent extras; an absent or empty "imageId" array finishes
	 * the activity at once.
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		imageIds = intent.getStringArrayExtra("imageId");
		targetIndex = intent.getIntExtra("targetid", 0);// 用户点击第几个进行的预览，默认第一个
		editMode = intent.getIntExtra("edite", 0);
		if (editMode != 0) {
			editTextView.setVisibility(View.VISIBLE);
		} else {
			editTextView.setVisibility(View.GONE);
		}
		if (null != imageIds && imageIds.length > 0) {
			int currPosition = targetIndex + 1;
			// targetid counts from 0 and the label counts from 1, so targetid 2 with five ids
			// shows "3/5".
			indexTextView.setText("" + currPosition + "/" + imageIds.length);
			initPages(imageIds);
		} else {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_scan);

		pageLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The default_head bitmap is decoded once here, before any page is built.
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_head);

		viewPager = (ImgViewPager) findViewById(R.id.vp);
		indexTextView = (TextView) findViewById(R.id.index);
		editTextView = (TextView) findViewById(R.id.img_scan_edite);
		editTextView.setOnClickListener(new TecImgLocalScanClickListener(this));
		readIntentData();
		viewPager.setOnPageChangeListener(new TecImgLocalScanPageListener(
				this));

	}

}
