/*
 * Base fragment that sends network requests for subclasses and delivers the outcomes to
 * overridable callbacks. sendRequest stores each request Intent and expected response class under
 * a fresh request code, then hands the request to EzNet with FragmentResponseHandler. When a
 * reply, timeout or lost connection arrives, the handler uses those stores to call
 * onSuccessResponse or onFailureResponse.
 */
package com.talrivel.survey.client.android.tianan.model.base.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetResponseHandler2;
import com.ez08.tools.IntentTools;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

public class BaseFragment extends Fragment {

    String logTag = "BaseFragment";

    /**
     * One handler serves every request from this fragment and tells the requests apart by request
     * code.
     */
    NetResponseHandler2 responseHandler = new FragmentResponseHandler(this);
	/*表明一个activity同一时间发出多次请求的话，activity应该记录下来，然后取出来*/
    SparseArray<Class> responseClasses;
    SparseArray<Intent> pendingIntents;

    // ~ SEND_REQUEST_REGION
    // ===========================================================

    private static int nextRequestCode = 1000;

    /**
     * The counter is static, so codes start at 1000 and keep rising across all BaseFragment
     * instances.
     */
    private synchronized int nextRequestCode() {
        return nextRequestCode++;
    }

    // 发请求的方法就放在这里吧
    protected int sendRequest(Intent request, Class<? extends BaseResponse> responseCls, int timeout) {
        if (responseClasses == null) {
            responseClasses = new SparseArray<Class>();
        }
        int what = nextRequestCode();
        responseClasses.put(what, responseCls);

        if (pendingIntents == null) {
            pendingIntents = new SparseArray<Intent>();
        }
        pendingIntents.put(what, request);
        request.putExtra("quanid", "car");

        int seq = EzNet.Request(IntentTools.intentToMessage(request), responseHandler, what, timeout,
                20000L);
        // A negative result means the request was not sent. The user then sees a toast, and the
        // failure callback runs before this method returns.
        if (seq < 0) {
            ToastUtils.showToast(getActivity(), R.string.txt_net_not_available);
            onFailureResponse(pendingIntents.get(what));
        }
        LogUtils.logError(logTag, "EzNet.Request sn = " + seq);
        return seq;
    }

    // ~ SEND_REQUEST_REGION END
    // ===========================================================

    protected void onFailureResponse(Intent request) {
        LogUtils.logError(logTag, "onFailureResponse");
    }

    protected void onSuccessResponse(Intent request, BaseResponse response) {
        LogUtils.logError(logTag, "onSuccessResponse");
    }
}
