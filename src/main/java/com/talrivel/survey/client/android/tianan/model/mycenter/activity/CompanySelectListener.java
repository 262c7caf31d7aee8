/*
 * Handles a tap in the insurer picker: the tapped company's insurance name is written into the
 * management page's insurer text, and then the page's dialog is cancelled.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList;

import java.util.List;

/**
 * 保险公司点击事件监听器
 */
class CompanySelectListener implements AdapterView.OnItemClickListener {

    final CarInfoManageActivity activity;

    final List companies;

    /**
     * 构造函数
     *
     * @param activity  所属页面
     * @param companies 保险公司列表
     */
    CompanySelectListener(CarInfoManageActivity activity, List companies) {
        this.activity = activity;
        this.companies = companies;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the companies list given at construction, so that list must be the
        // one the picker shows, in the same order; each entry is cast to CompanyInfo.
        BaoXianCompanyList.CompanyInfo company = (BaoXianCompanyList.CompanyInfo) companies.get(position);
        activity.insuranceCompanyText.setText(company.getInsurance_name());
        activity.dialog.cancel();
    }
}
