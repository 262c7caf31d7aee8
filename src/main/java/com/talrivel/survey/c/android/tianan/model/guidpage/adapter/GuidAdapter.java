/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A view is added to the pager when its
 * position is instantiated and removed when that position is destroyed. Each view is its own key
 * object, so pages are matched by identity.
 */
package com.talrivel.survey.c.android.tianan.model.guidpage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class GuidAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private Context context;

    public GuidAdapter(ArrayList<View> _views, Context _context) {
        views = _views;
        context = _context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }
}
