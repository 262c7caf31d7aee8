/*
 * Shows images, given as an id array in the intent extra imageId, as swipeable ViewPager pages
 * that open at the index in the extra targetid. Each id gets an ImageView drawn through a matrix
 * and its own touch listener, and the adapter receives the views together with the ids. A new
 * intent rebuilds the pages from the new extras. The matrices, points and flags are
 * package-private, where the listeners that receive this activity can reach them.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.c.android.tianan.util.ScreenHelper;
import com.talrivel.survey.android.tianan.adapter.ImageScanAdapter;
import com.talrivel.survey.ui.android.tianan.R;

import java.util.ArrayList;
import java.util.List;

public class TeceasyImageScanActivity extends TecBaseActivity {
    ViewPager pager;
    TextView indexView;

    String[] imageIds;
    private int targetIndex;

    List<View> pageViews = new ArrayList<View>();
    private ViewGroup.LayoutParams pageLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scan);
        initViews();
        // Created before readIntentData, because loadImages sets it on every page it builds;
        // initViews must also run first so that indexView exists.
        pageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        readIntentData();
        pager.setOnPageChangeListener(new TeceasyImagePageChangeListener(this));
        TextView txt_edite = (TextView) findViewById(R.id.img_scan_edite);
        txt_edite.setOnClickListener(new TeceasyImageClickListener(this));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The pages of the old ids go, so the pages match the new ids.
        pageViews.clear();
        readIntentData();
    }

    /**
     * 读取intent中的数据
     */
    private void readIntentData() {
        Intent intent = getIntent();
        imageIds = intent.getStringArrayExtra("imageId");
        targetIndex = intent.getIntExtra("targetid", 0);
        // Example: targetid 0 with five ids shows 1/5. With no ids the activity finishes.
        if (imageIds != null && imageIds.length > 0) {
            // 更新索引视图，索引从0开始
            indexView.setText((targetIndex + 1) + "/" + imageIds.length);
            loadImages(imageIds);
        } else {
            finish();
        }

    }

    /**
     * 载入图片
     */
    private void loadImages(String[] imageIds) {
        displayHeight = ScreenHelper.getScreenHeight(this);
        displayWidth = ScreenHelper.getScreenWidth(this);

        for (int j = 0; j < imageIds.length; j++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(pageLayoutParams);
            iv.setScaleType(ImageView.ScaleType.MATRIX);
            // baseMatrix is one shared object that is reset for each page and shifted down by
            // (height - width) / 2 before being set on the view; a 1920 by 1080 screen gives 420
            // px.
            baseMatrix.reset();
            savedMatrix.reset();

            baseMatrix.postTranslate(0,(displayHeight - displayWidth)/2);
            iv.setImageMatrix(baseMatrix);

            pageViews.add(iv);

            // Every page gets its own listener, and each listener holds the whole id array.
            TeceasyImageTouchListener imageTouchListener = new TeceasyImageTouchListener(this,imageIds);
            iv.setOnTouchListener(imageTouchListener);

        }
        ImageScanAdapter adapter = new ImageScanAdapter(pageViews, imageIds, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(targetIndex);
    }

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.vp);
        indexView = (TextView) findViewById(R.id.index);
    }

    long lastClickTime = 0;
    private boolean isDragging = false;

    int touchMode = 0;
    boolean resetOnTouch = true;


    Matrix baseMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF dragStart = new PointF();


    PointF zoomCenter = new PointF();
    private Matrix tempMatrix = new Matrix();

    int displayWidth ;
    int displayHeight;
    float startSpacing;
}
