/*
 * Shows a three-page swipeable introduction. When the user reaches the last page and taps the
 * enter button, it records that the guide was seen and opens the login screen. onCreate inflates
 * the layout, and initViews creates the page list and hands it to the adapter. initPager then
 * fills that same list with one padded ImageView per entry of guideImages before attaching the
 * adapter and this page listener. initIndicators binds the dots of the indicator row, and each
 * page change goes through onPageSelected, which toggles the enter button and moves the disabled
 * dot.
 */
package com.talrivel.survey.c.android.tianan.model.guidpage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.guidpage.adapter.GuidAdapter;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;

import java.util.ArrayList;

public class CheGuidActivity extends CheWWBaseActivity implements OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;

    private ArrayList<View> pageViews;


    private GuidAdapter adapter;

    /**
     * The length of this array sets the page count and the dot count, so the R.id.ll row must hold
     * at least this many ImageView children.
     */
    private static final int guideImages[] = {
            R.drawable.one, R.drawable.two, R.drawable.three
    };

    private ImageView[] indicators;
    private int currentPage;
    private Button checkButton;
    /**
     * Starts at 0 and is changed only by onPageSelected; onClick reads it to make sure the last
     * page is showing.
     */
    private int selectedPage;

    /**
     * A disabled dot marks the current page. Indexes out of range, or equal to currentPage, are
     * ignored. Example: with currentPage 0 and index 1, dot 1 is disabled, dot 0 is re-enabled,
     * and currentPage becomes 1.
     */
    private void updateIndicator(int index) {
        if (index < 0 || index > guideImages.length - 1 || currentPage == index) {
            return;
        }
        indicators[index].setEnabled(false);
        indicators[currentPage].setEnabled(true);
        currentPage = index;
    }

    private void initViews() {
        pageViews = new ArrayList<View>();
        pager = (ViewPager) findViewById(R.id.viewpager);
        checkButton = (Button) findViewById(R.id.checkClick);
        // The adapter gets the still-empty list, and initPager fills it later; getCount reads the
        // list size when asked, so the pages added before setAdapter are seen.
        adapter = new GuidAdapter(pageViews, this);
        checkButton.setOnClickListener(this);
    }

    private void initPager() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Pages get 20dp padding on the left, top and right, and 35dp at the bottom.
        final int padding = FileUtils.dip2px(this, 20.0F);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(mParams);
            iv.setPadding(padding, padding, padding, FileUtils.dip2px(this, 35.0F));
            iv.setImageResource(guideImages[i]);
            // This second setScaleType replaces the FIT_XY set above, so pages render
            // CENTER_INSIDE.
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pageViews.add(iv);
        }
        // The adapter is attached only after the list is filled, so the pager starts with all
        // three pages.
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        initIndicators();
    }

    private void initIndicators() {
        LinearLayout indicator = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            indicators[i] = (ImageView) indicator.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setTag(i);
        }

        indicator.setOnClickListener(this);
        currentPage = 0;
        // Page 0 is shown first, so its dot starts disabled to match currentPage.
        indicators[currentPage].setEnabled(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        // 最后一页才显示进入按钮
        if (selectedPage == 2) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.INVISIBLE);
        }
        updateIndicator(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkClick:
                // Repeats the last-page check, so the button has no effect unless selectedPage is
                // 2.
                if (selectedPage == 2) {
                    // The "falg" key must match whatever reader checks it, spelling included.
                    SharedPreferences shared = getSharedPreferences("Database.xml", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putBoolean("falg", true);
                    editor.commit();
                    Intent intent = new Intent(this, AuthLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chedao_yindao);
        initViews();
        initPager();
    }
}
