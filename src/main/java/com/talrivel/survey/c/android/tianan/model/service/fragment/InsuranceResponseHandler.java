/*
 * Handles the car-info reply that CarServiceFragment requests. It sends the user either to
 * complete their car details or on to the next step. For the customer-service code (1002) it
 * checks that at least one car has full insurance details, then uses the cached company list or
 * asks for one. For the rescue code (1001) it only needs one car to exist before opening the
 * rescue screen.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.client.android.tianan.activity.ForRescueActivity;
import com.talrivel.survey.client.android.tianan.model.mycenter.activity.CarListActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CarList;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;


class InsuranceResponseHandler extends NetResponseHandler2 {

	final CarServiceFragment fragment;

	InsuranceResponseHandler(CarServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void receive(int requestId, boolean ok, Intent data) {
		// 判断返回的码
		if (data.getIntExtra("errcode", 0) < 0) {
			fragment.progressDialog.dismiss();
			Toast.makeText(fragment.getActivity(), data.getStringExtra("msg"), Toast.LENGTH_LONG)
					.show();
		} else {
			switch (requestId) {
			case 1002:// 保险公司电话请求
			{
				fragment.progressDialog.dismiss();
				String resultState = data.getStringExtra("resultState");// 解析返回数据
				String content = data.getStringExtra("content");
				// "resultState" must be present. Values other than "1" and "-1" do nothing beyond
				// dismissing the progress dialog.
				switch (resultState) {
				case "1":// 成功
					CarList carInfoList = GsonUtil.fromJson(content,
							CarList.class);
					if (fragment.hasCompleteCarInfo(carInfoList)) {
						// 车辆信息齐全，继续处理
						if (fragment.companyList == null
								|| fragment.companyList.size() == 0) {
							fragment.requestInsuranceList();
						} else {
							if (fragment.companyList.size() == 1) {
								fragment.showCallDialog(fragment.companyList
										.get(0));
							} else {// 选择拨打的保险公司
								fragment.showCompanyDialog(fragment.companyList);
							}
						}
					} else {
						ToastUtils.showToast(fragment.getActivity(), "请先完善车辆信息");
						Intent i = new Intent(fragment.getActivity(),
								CarListActivity.class);
						AuthGate.launch(fragment.getActivity(), i);
					}
					break;
				case "-1":// 车辆信息没有完善
					ToastUtils.showToast(fragment.getActivity(), "请先完善车辆信息");
					Intent i = new Intent(fragment.getActivity(),
							CarListActivity.class);
					AuthGate.launch(fragment.getActivity(), i);
					break;
				}
			}
				break;
			case 1001:// 救援请求
			{
				fragment.progressDialog.dismiss();
				String resultState = data.getStringExtra("resultState");// 解析返回数据
				String content = data.getStringExtra("content");
				switch (resultState) {
				case "1":// 成功
					CarList carInfoList = GsonUtil.fromJson(content,
							CarList.class);
					// Rescue needs at least one car in the list; unlike the customer-service path
					// it does not check the insurance fields.
					if (carInfoList == null || carInfoList.getCarinfolist() == null
							|| carInfoList.getCarinfolist().size() <= 0) {
						// 车辆信息没有完善
						ToastUtils.showToast(fragment.getActivity(), "请先完善车辆信息");
						Intent i = new Intent(fragment.getActivity(),
								CarListActivity.class);
						AuthGate.launch(fragment.getActivity(), i);
					} else {
						// 车辆信息完善
						Intent i = new Intent(fragment.getActivity(),
								ForRescueActivity.class);
						AuthGate.launch(fragment.getActivity(), i);
					}
					break;
				case "-1":// 车辆信息没有完善
					ToastUtils.showToast(fragment.getActivity(), "请先完善车辆信息");
					Intent i = new Intent(fragment.getActivity(),
							CarListActivity.class);
					AuthGate.launch(fragment.getActivity(), i);
					break;
				}
			}
				break;
			default:
				break;
			}
		}
	}
}
