/*
 * List adapter with no rows. getCount returns 0, so a list bound to it asks for no views, and the
 * null item, zero id and null view are not reached in normal use.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class EmptyAdapter extends BaseAdapter {

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    EmptyAdapter(MyCenterFrag frag) {
        this.frag = frag;
    }

    final MyCenterFrag frag;
}
