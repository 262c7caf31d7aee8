/*
 * Routes network replies for a CheWWBaseActivity back to it. Each reply's request code selects the
 * Intent and response class that sendRequest stored, and the reply's resultState picks the success
 * or failure callback.
 */
package com.talrivel.survey.client.android.tianan.model.base.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

class ActivityResponseHandler extends NetResponseHandler2 {
    final CheWWBaseActivity activity;

    ActivityResponseHandler(CheWWBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receive(int what, boolean result, Intent data) {
        String resultState = data.getStringExtra("resultState");
        String content = data.getStringExtra("content");
        LogUtils.logError("CheWWBaseActivity handler", content);
        // Only "1" and "-1" lead to a callback. An empty or missing state, or any other value, is
        // logged and then dropped.
        if (!TextUtils.isEmpty(resultState)) {
            switch (resultState) {
                case "1":// 成功
                    // The reply content is parsed as JSON into the class registered for this
                    // request code.
                    activity.onSuccessResponse(activity.pendingIntents.get(what), (BaseResponse) GsonUtil.fromJson(content, activity.responseClasses.get(what)));
                    break;
                case "-1":// 失败
                    activity.onFailResponse(activity.pendingIntents.get(what));
                    break;
            }
        }
    }
}
