/*
 * Handles the network replies for the label page. A reply with errcode -1 and the message "请重新登录"
 * broadcasts "com.cheww.finish" and opens the login page instead of handling its code. Otherwise
 * code 1000 passes the received label strings to callParseLabelData. Code 1002 shows a toast
 * saying whether an update worked. Code 1003 marks the user's saved labels as selected when
 * sourceType is 2, then binds the adapter, the list and the side index, and refreshes the
 * hot-label boxes.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.CircleLabelAdapter;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CircleLabelItem;

class LabelResponseHandler extends NetResponseHandler2 {

    final CircleLabelActivity activity;

    LabelResponseHandler(CircleLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receive(int msgWhat, boolean success, Intent data) {
        // data is read before any code is checked, so every reply must carry an Intent; errcode is
        // 0 when the extra is absent.
        int errcode = data.getIntExtra("errcode", 0);
        String errorMsg = data.getStringExtra("msg");
        if (errcode == -1 && TextUtils.equals(errorMsg, "请重新登录")) {
            Intent rec = new Intent();// 通知关闭页面
            rec.setAction("com.cheww.finish");
            activity.sendBroadcast(rec);
            Intent intent = new Intent(activity, AuthLoginActivity.class);
            // No message code is handled on this path, so for a re-login reply the progress dialog
            // is not dismissed here.
            activity.startActivity(intent);
        } else {
            switch (msgWhat) {
                case 1000:
                    // Only codes 1000 and 1003 dismiss the progress dialog in this handler; 1002
                    // leaves it as it is.
                    activity.dismissProgress();
                    String[] content = data.getStringArrayExtra("list");
                    // The joined string is used only for the log, and the parser gets the raw
                    // array. For ["a","b","c"] the loop builds "a&&b&&c", with "&&" only between
                    // items.
                    String value = "";
                    if (content == null) {
                        ToastUtils.showToast(activity, "未获取到数据");
                    } else {
                        for (int i = 0; i < content.length; i++) {
                            if (i != content.length - 1) {
                                value += content[i] + "&&";
                            } else {
                                value += content[i];
                            }
                        }
                        LogUtils.logError("CircleLabelActivity", "content: " + value);
                        CircleLabelActivity.callParseLabelData(activity, content);
                    }
                    break;
                case 1002:
                    if (data != null) {
                        boolean result = data.getBooleanExtra("result", false);
                        if (result) {
                            ToastUtils.showToast(activity.getApplicationContext(), "修改成功");
                        } else {
                            ToastUtils.showToast(activity.getApplicationContext(), "操作失败");
                        }
                    }
                    break;
                case 1003:
                    if (CircleLabelActivity.sourceType == 2) {
                        String[] conts = data.getStringArrayExtra("list");
                        if (conts != null && conts.length > 0) {
                            String[] datas;
                            for (int i = 0; i < conts.length; i++) {
                                // Each entry must have the form "id,name". For "12,SUV" the id is
                                // 12 and the name is "SUV". A non-numeric id throws
                                // NumberFormatException, and an entry with no comma throws
                                // ArrayIndexOutOfBoundsException.
                                datas = conts[i].split(",");
                                CircleLabelItem brand = new CircleLabelItem();
                                int labelId = Integer.valueOf(datas[0]);
                                brand.labelId = labelId;
                                brand.labelName = datas[1];
                                brand.isSelectedLabel = true;
                                // put replaces any earlier entry with the same id, so a repeated
                                // id keeps only the last name.
                                activity.selectedLabels.put(labelId, brand);
                                // Both lists are scanned to the end, so every entry with a
                                // matching id is flagged, not only the first.
                                for (int j = 0; j < activity.hotLabels.size(); j++) {
                                    int k = Integer.valueOf(activity.hotLabels.get(j).labelId);
                                    if (labelId == k) {
                                        activity.hotLabels.get(j).isSelectedLabel = true;
                                    }
                                }
                                for (int j = 0; j < activity.brandLabels.size(); j++) {
                                    int k = Integer.valueOf(activity.brandLabels.get(j).labelId);
                                    if (labelId == k) {
                                        activity.brandLabels.get(j).isSelectedLabel = true;
                                    }
                                }
                            }
                        }
                    }
                    // These steps run for every 1003 reply, even when sourceType is not 2 or the
                    // list is empty, so the list and the index are bound in every case.
                    activity.dismissProgress();
                    // The adapter is built after the selected flags are set, so the rows show the
                    // restored selection when they first draw.
                    activity.labelAdapter = new CircleLabelAdapter(activity, activity.brandLabels);
                    activity.labelListView.setAdapter(activity.labelAdapter);
                    // The index listener gets this handler and reaches the page through its
                    // activity field.
                    activity.sideBar.setOnTouchingLetterChangedListener(new LabelIndexListener(this));
                    // The hot-label boxes are refreshed last, after the flags set above.
                    CircleLabelActivity.callCheckSelectedBoxes(activity, activity.hotLabels);
                    break;
                default:
                    break;
            }
        }
    }

}
