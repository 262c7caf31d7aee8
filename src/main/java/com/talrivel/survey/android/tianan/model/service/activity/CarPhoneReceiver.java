/*
 * Keeps CarPhoneActivity's part list in step with broadcasts from other screens: it adds a new
 * photo, drops deleted photos or whole part rows, hides an empty video list, and closes the
 * activity when the upload task finishes. Every child of partLayout is cast to CasePartItemView,
 * so that layout must hold only those views.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.wight.CasePartItemView;

class CarPhoneReceiver extends BroadcastReceiver{

	final CarPhoneActivity carPhoneActivity;
	
	CarPhoneReceiver(CarPhoneActivity activity) {
		this.carPhoneActivity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY": 
			ToastUtils.showToast(carPhoneActivity.getApplicationContext(), "拍照成功");
			String carPhoto = intent.getStringExtra("dataOne");
			CaseImageDbModel caseImageDbModel = (CaseImageDbModel) intent.getSerializableExtra("dataTwo");
			// The photo goes to each row whose part image type equals the "dataOne" string, so two
			// rows of one type both receive it.
			for (int i = 0; i < carPhoneActivity.partLayout.getChildCount(); i++) {
				CasePartItemView itemView = (CasePartItemView) carPhoneActivity.partLayout.getChildAt(i);
				if (carPhoto.equals(itemView.getCasePartImageDbModel().getImageType())) {
					itemView.addImage(caseImageDbModel);
				}
			}
			break;
		case "ACTION_All_MODEL_UP_TASK_FINISH": 
			carPhoneActivity.finish();
			break;
		case "ACTION_PIC_IMAGE_DELETE":
			// -1 is the default when "dataOne" is absent, and then no row is touched; otherwise
			// every row is asked to remove that id.
			long imageId = intent.getLongExtra("dataOne", -1);
			if (imageId != -1) {
				for (int i = 0; i < carPhoneActivity.partLayout.getChildCount(); i++) {
					CasePartItemView itemView = (CasePartItemView) carPhoneActivity.partLayout.getChildAt(i);
					itemView.removeImage(imageId);
				}
			}
			break;
		case "ACTION_PLEASE_DELETE_MYSELF":
			// Reuses imageId declared in the case above, which is legal because the switch body is
			// one scope; here it is matched against the row's part record id, not an image id.
			imageId = intent.getLongExtra("dataOne", -1);
			for (int i = 0; i < carPhoneActivity.partLayout.getChildCount(); i++) {
				CasePartItemView itemView = (CasePartItemView) carPhoneActivity.partLayout.getChildAt(i);
				if (imageId == itemView.getCasePartImageDbModel().getId()) {
					carPhoneActivity.partLayout.removeView(itemView);
					// Stops at the first match, so removing a child never shifts indexes the loop
					// still has to visit.
					break;
				}
			}
			break;
		case "ACTION_DELETE_VIDEO_MYSELF":
			if (carPhoneActivity.videoAdapter.getVideoList() == null || carPhoneActivity.videoAdapter.getVideoList().size() == 0) {
				carPhoneActivity.videoListView.setVisibility(View.GONE);
			}
			break;
		}
	}	
}
