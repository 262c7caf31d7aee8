/*
 * Opens the vehicle management page for the tapped row of the car list, copying that car's fields
 * into intent extras. The page is started for a result with request code 1, so the car list page
 * is told when it returns.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.CarList;

//车辆列表数据项点击监听器
class CarItemClickListener implements AdapterView.OnItemClickListener {

    final CarListActivity activity;

    CarItemClickListener(CarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.carInfos directly, so the list's adapter must show that
        // list in the same order; the cast assumes every entry is a CarList.CarInfo.
        CarList.CarInfo info = (CarList.CarInfo) activity.carInfos.get(position);


        Intent intent = new Intent(activity, CarInfoManageActivity.class);
        // The target page is opened with type 2.
        intent.putExtra("type", 2);
        intent.putExtra("carname", info.getCar_brand());
        intent.putExtra("carnum", info.getPlate_number());
        intent.putExtra("order", info.getInsurance_policyno());
        intent.putExtra("company", info.getInsurance_company());
        intent.putExtra("jiashi", info.getDriving_license());
        intent.putExtra("engineno", info.getEngineno());
        intent.putExtra("classno", info.getClassno());

        activity.startActivityForResult(intent, 1);
    }
}
