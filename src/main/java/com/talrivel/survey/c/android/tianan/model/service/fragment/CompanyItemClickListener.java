/*
 * Item click handler for the company list dialog: it looks up the clicked entry by position, asks
 * the fragment to show the call dialog for it, then cancels the fragment's list dialog.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList;

import java.util.List;

/**
 * 选择保险公司后的处理逻辑
 */
class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    final CarServiceFragment fragment;
    final List companyList;

    CompanyItemClickListener(CarServiceFragment fragment, List companyList) {
        this.fragment = fragment;
        this.companyList = companyList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list must hold CompanyInfo objects in the adapter's order, or the cast fails or
        // the wrong entry is picked.
        final BaoXianCompanyList.CompanyInfo info = (BaoXianCompanyList.CompanyInfo) companyList.get(position);
        fragment.showCallDialog(info);
        fragment.listDialog.cancel();
    }
}
