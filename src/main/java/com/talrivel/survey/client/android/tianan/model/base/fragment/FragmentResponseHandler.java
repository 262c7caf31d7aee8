/*
 * Delivers EzNet outcomes for a BaseFragment's requests. A reply with resultState "1" is parsed
 * into the response class registered for its request code and passed to onSuccessResponse. Any
 * other non-empty state, a timeout or a lost connection ends in onFailureResponse with the stored
 * request Intent; the last two also show a toast.
 */
package com.talrivel.survey.client.android.tianan.model.base.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

class FragmentResponseHandler extends NetResponseHandler2 {
    final BaseFragment fragment;

    FragmentResponseHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A lost connection shows a toast and then reports the request as failed.
     */
    @Override
    public void netConnectLost(int what) {
        super.netConnectLost(what);
        ToastUtils.showToast(fragment.getActivity(), "网络连接丢失");
        fragment.onFailureResponse(fragment.pendingIntents.get(what));
    }

    @Override
    public void receive(int what, boolean result, Intent data) {
        LogUtils.logError(fragment.logTag, "receive:what = " + what + " result = " + result);
        String resultState = data.getStringExtra("resultState");
        String content = data.getStringExtra("content");
        LogUtils.logError("BaseFragment handler", content);
        // An empty or missing resultState triggers neither callback, so the fragment hears nothing
        // for such a reply.
        if (!TextUtils.isEmpty(resultState)) {
            switch (resultState) {
                case "1":// 成功
                    BaseResponse response = (BaseResponse) GsonUtil.fromJson(content, fragment.responseClasses.get(what));
                    fragment.onSuccessResponse(fragment.pendingIntents.get(what), response);
                    break;
                // Every non-empty state other than "1" counts as failure here, unlike the activity
                // handler, which acts only on "-1".
                default:
                    fragment.onFailureResponse(fragment.pendingIntents.get(what));
                    break;
            }
        }
    }

    /**
     * A timeout shows a retry toast before reporting the stored request as failed.
     */
    @Override
    public void timeout(int what) {
        super.netConnectLost(what);
        ToastUtils.showToast(fragment.getActivity(), "网络超时，请重试");
        fragment.onFailureResponse(fragment.pendingIntents.get(what));
    }
}
