/*
 * A broadcast receiver that keeps CarServiceFragment in step with outside events. It can show the
 * pending-survey dialog for a case, update a case's status or remove it from the adapter list,
 * reload cases after a call ends, or refresh the city button. It changes the fragment's fields
 * directly, and the fragment registers it for exactly these five actions.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.util.DateFormatter;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.model.main.util.LocationPrefs;
import com.talrivel.survey.c.android.tianan.model.service.ServiceDialog;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

import java.util.Date;

class CaseStateReceiver extends BroadcastReceiver {
	final CarServiceFragment fragment;

	CaseStateReceiver(CarServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (intent.getAction()) {
		case "ACTION_DAI_CHA_KAN_DIALOG_SHOW":
			RegistInfoEntity carInfo = (RegistInfoEntity) intent
					.getSerializableExtra("dataOne");
			// 待查勘的对话框未显示时才创建并显示
			if (fragment.infoDialog == null || !fragment.infoDialog.isShowing()) {
				fragment.infoDialog = new ServiceDialog(
						fragment.getActivity());
				// The text includes the case number from the serialized entity, so "dataOne" must
				// be present here.
				String content = "\t\t\t示例公司已经正式接受您本次报案索赔申请，报案号："
						+ carInfo.getCaseNo()
						+ ",下面请根据指引进行查勘，与我公司后台工作人员进行损失确认，谢谢！如有疑问，请拨打客服电话：400-000-0000";
				// The third text line shows the time the broadcast arrived.
				fragment.infoDialog.setContentThreeText(DateFormatter
						.formatDateTime(new Date(System.currentTimeMillis())));
				fragment.infoDialog.setContentOneText(content);
				fragment.infoDialog.setCarInfo(carInfo);
				fragment.infoDialog.show();
			}
			break;
		case "ACTION_CASE_STATE_CHANGE":// 案件状态改变
			// With no adapter or no cases there is nothing to update.
			if (fragment.adapter == null
					|| fragment.adapter.getFarmerList().size() == 0) {
				break;
			}
			String caseNo = intent.getStringExtra("dataOne");
			// When the "dataTwo" extra is missing, the status defaults to 1.
			int caseStatus = intent.getIntExtra("dataTwo", 1);
			for (RegistInfoEntity registInfoEntity : fragment.adapter
					.getFarmerList()) {
				// "dataOne" must hold a case number; only the first matching entry is changed.
				if (caseNo.equals(registInfoEntity.getCaseNo())) {// 找到相同报案号的数据
																// 给数据状态赋值
					registInfoEntity.setCaseStatus(caseStatus);
					break;
				}
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		case "ACTION_CHANGE_REN_GONG":// 转入人工查勘
			ToastUtils
					.showToast(fragment.getActivity(),
							"案件已转入人工查勘，请保持手机信号畅通，稍后将有查勘员与您取得联系");
			if (fragment.adapter == null
					|| fragment.adapter.getFarmerList().size() == 0) {
				break;
			}
			caseNo = intent.getStringExtra("dataOne");
			for (RegistInfoEntity registInfoEntity : fragment.adapter
					.getFarmerList()) {
				if (caseNo.equals(registInfoEntity.getCaseNo())) {// 找到相同报案号的数据
																// 从列表中移除
					fragment.adapter.getFarmerList().remove(registInfoEntity);
					break;
				}
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		// After a call is released, the case list is reloaded if a user is logged in.
		case "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL":// 通话释放后重新加载
			if (UserSession.isLoggedIn()) {
				new CarInfoLoader(fragment).start();
			}
			break;
		case "ACTION_NOTIFY_LOCATION_CITY_INFO":// 定位成功
			// The receiver is registered in onCreate, before onCreateView sets this button, so it
			// can still be null.
			if (fragment.citySelectButton != null) {
				fragment.citySelectButton.setText(LocationPrefs.getCityName());
			}
			break;
		default:
			break;
		}
	}
}
