/*
 * Holds the TextView of one row for a CompanyListAdapter, along with a reference to that adapter.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.adapter;

import android.widget.TextView;

class TextHolder {

    public TextView textView;

    TextHolder(CompanyListAdapter companylistadapter) {
        owner = companylistadapter;
    }

    final CompanyListAdapter owner;

}
