/*
 * A main-thread Handler that applies a loaded case list to CarServiceFragment's adapter and shows
 * either the list or the empty-state layout; it also shows a toast when there is no network.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.util.List;

class CarServiceHandler extends Handler {

	final CarServiceFragment fragment;
	CarServiceHandler(CarServiceFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		// msg.obj must be a List<RegistInfoEntity>. It is copied into the adapter's own list, so
		// the adapter keeps the same list object that CaseStateReceiver walks.
		case 1:// 处理服务端数据加载
			@SuppressWarnings("unchecked")
			List<RegistInfoEntity> farmerList = (List<RegistInfoEntity>) msg.obj;
			fragment.adapter.getFarmerList().clear();
			fragment.adapter.getFarmerList().addAll(farmerList);
			fragment.adapter.notifyDataSetChanged();
			// An empty list shows the empty layout, removes the customer-service button and hides
			// the list.
			if (fragment.adapter.getFarmerList().size() == 0) {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.kefuButton.setVisibility(View.GONE);
				fragment.serviceList.setVisibility(View.INVISIBLE);
			} else {
				fragment.emptyLayout.setVisibility(View.GONE);
				fragment.kefuButton.setVisibility(View.VISIBLE);
				fragment.serviceList.setVisibility(View.VISIBLE);
			}
			break;
		// No network: only a toast is shown, and the current list is left as it is.
		case -1:// 无网络
			ToastUtils.showToast(fragment.getActivity(), "无可用网络");
			break;
		default:
			break;
		}
	}
}
