/*
 * Item click listener for a company picker. The clicked position indexes the stored company list,
 * so that list must be in the same order as the rows shown. HelpActivity then shows its call
 * dialog for that company, and the picker's alertDialog is cancelled.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList;

import java.util.List;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final HelpActivity activity;
    final List<BaoXianCompanyList.CompanyInfo> list;

    CompanyItemClickListener(HelpActivity activity, List<BaoXianCompanyList.CompanyInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showCallDialog(list.get(position));
        activity.alertDialog.cancel();
    }
}
