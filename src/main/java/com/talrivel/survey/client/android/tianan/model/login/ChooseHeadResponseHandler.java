package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

/**
 * Only code 100 is handled: it closes the progress dialog, and on success says so and finishes the
 * screen; a failure says so and stays.
 */
class ChooseHeadResponseHandler extends NetResponseHandler2 {

	final ChooseHeadIconActivity activity;

	ChooseHeadResponseHandler(ChooseHeadIconActivity chooseheadiconactivity) {
		activity = chooseheadiconactivity;
	}

	@Override
	public void receive(int code, boolean result, Intent intent) {
		switch (code) {
		case 100:
			LogUtils.logError("上传头像", "arg1 = " + result);
			activity.dismissProgress();
			ToastUtils.showToast(activity, result ? "上传成功" : "上传失败");
			if (result)
				activity.finish();
			break;
		}
	}
}
