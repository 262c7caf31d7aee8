/*
 * Broadcast receiver for TakePictureForSelectorCarActivity that handles two actions.
 * ACTION_All_MODEL_UP_TASK_FINISH closes the activity. ACTION_PLEASE_DELETE_MYSELF resets the
 * capture button of one part image: it loads every part-image record of the activity's case, finds
 * the one whose id equals the dataOne extra, and maps that record's image type to the matching
 * button. Other actions do nothing.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;

import java.util.List;

/**
 * 用于接收关闭全部该查勘页面的广播
 */
class PartImageDeleteReceiver extends BroadcastReceiver {
    final TakePictureForSelectorCarActivity activity;

    PartImageDeleteReceiver(TakePictureForSelectorCarActivity takePictureForSelectorCarActivity) {
        super();
        this.activity = takePictureForSelectorCarActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_All_MODEL_UP_TASK_FINISH":
                activity.finish();
                break;
            case "ACTION_PLEASE_DELETE_MYSELF":
                // A missing extra defaults to -1, so nothing is reset unless some record has id
                // -1.
                long dataOne = intent.getLongExtra("dataOne", -1);
                // The query uses the activity's registInfo case number, so registInfo must be set
                // before this broadcast arrives.
                List<CasePartImageDbModel> casePartImageDbModels = CaseImageQuery.listImagesByCaseNo(activity.registInfo.getCaseNo());
                for (CasePartImageDbModel casePartImageDbModel : casePartImageDbModels) {
                    if (dataOne == casePartImageDbModel.getId()) {
                        // Each image type maps to a button field as named. For example, a record
                        // of type "09" resets youYiZiBanBtn. Types that have no button here, such
                        // as "14" through "20", which CaseImageQuery also ranks, fall to default
                        // and reset nothing.
                        switch (casePartImageDbModel.getImageType()) {
                            case "12":
                                activity.youHouMenBtn.reset();
                                break;
                            case "13":
                                activity.youQianMenBtn.reset();
                                break;
                            case "01":
                                activity.yinQingGaiBtn.reset();
                                break;
                            case "09":
                                activity.youYiZiBanBtn.reset();
                                break;
                            case "10":
                                activity.youQianYiZiBanBtn.reset();
                                break;
                            case "04":
                                activity.qianBaoXianGangBtn.reset();
                                break;
                            case "07":
                                activity.cheDingBtn.reset();
                                break;
                            case "05":
                                activity.zuoQianYiZiBanBtn.reset();
                                break;
                            case "06":
                                activity.houYiZiBanBtn.reset();
                                break;
                            case "08":
                                activity.houBeiXiangBtn.reset();
                                break;
                            case "02":
                                activity.zuoQianCheMenBtn.reset();
                                break;
                            case "03":
                                activity.zuoHouCheMenBtn.reset();
                                break;
                            case "11":
                                activity.houBaoXianGangBtn.reset();
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
