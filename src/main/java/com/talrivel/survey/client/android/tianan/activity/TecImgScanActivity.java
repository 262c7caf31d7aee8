/*
 * Presents a set of images full screen in a swipe pager, with a PhotoView made for each id in the
 * "imageId" extra and the pager opened at "targetid". Views are looked up in onCreate before
 * readIntentData runs, because it needs the edit button and the position label; it also stores the
 * "from" extra in fromSource. The adapter, page listener and edit click listener are separate
 * classes constructed with this activity.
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

public class TecImgScanActivity extends TecBaseActivity {
	public static int pendingEditMode = 0;
	private ImgViewPager viewPager;
	private int screenWidth;

	private int screenHeight;
	private TextView editTextView;
	List<PhotoView> photoViews = new ArrayList<PhotoView>();

	/**
	 * The edit button is visible whenever the "edite" extra is not 0.
	 */
	int editMode;

	TextView indexTextView;

	private int targetIndex;

	private ViewGroup.LayoutParams pageLayoutParams;

	String[] imageIds;

	Bitmap defaultBitmap;
	int fromSource;

	private Handler uiHandler = new Handler();

	/**
	 * photoViews gets one view per id, in the same order, and is complete before the adapter is
	 * attached.
	 */
	private void initPages(String[] imageIds) {
		screenWidth = ScreenHelper.getScreenWidth(this);
		screenHeight = ScreenHelper.getScreenHeight(this);
		for (int i = 0; i < imageIds.length; i++) {
			PhotoView photoView = new PhotoView(this);
			photoView.setLayoutParams(pageLayoutParams);
			photoViews.add(photoView);

		}
		viewPager.setAdapter(new TecImgScanPagerAdapter(this));
		viewPager.setCurrentItem(targetIndex);

	}

	/**
	 * Reads the intent extras; a null or empty "imageId" array finishes the
	 * activity without showing anything.
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		imageIds = intent.getStringArrayExtra("imageId");
		targetIndex = intent.getIntExtra("targetid", 0);// 用户点击第几个进行的预览，默认第一个
		editMode = intent.getIntExtra("edite", 0);
		// Defaults to 0 when the caller sends no "from" extra.
		fromSource = intent.getIntExtra("from", 0);
		if (editMode != 0) {
			editTextView.setVisibility(View.VISIBLE);
		} else {
			editTextView.setVisibility(View.GONE);
		}
		if (null != imageIds && imageIds.length > 0) {
			int currPosition = targetIndex + 1;
			// The label counts from 1 while targetid counts from 0, so targetid 0 with four ids
			// reads "1/4".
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

		// The icon_loading bitmap is decoded once here, before readIntentData builds the pages.
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_loading);

		viewPager = (ImgViewPager) findViewById(R.id.vp);
		indexTextView = (TextView) findViewById(R.id.index);
		editTextView = (TextView) findViewById(R.id.img_scan_edite);
		editTextView.setOnClickListener(new TecImgScanClickListener(this));
		readIntentData();
		viewPager.setOnPageChangeListener(new TecImgScanPageListener(
				this));

	}

}
