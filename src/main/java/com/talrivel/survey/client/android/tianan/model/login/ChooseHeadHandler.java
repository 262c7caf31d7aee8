/*
 * On message 1001, decodes the file at the activity's photoUri path into headBitmap and shows it
 * in headIcon. Every other message code is ignored.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.os.Handler;
import android.os.Message;

import com.talrivel.survey.c.android.tianan.util.BitmapFileUtils;

class ChooseHeadHandler extends Handler {

	final ChooseHeadIconActivity activity;

	ChooseHeadHandler(ChooseHeadIconActivity chooseheadiconactivity) {
		activity = chooseheadiconactivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 头像保存
		case 1001:
			activity.headBitmap = BitmapFileUtils.decodeBitmap(activity.photoUri.getPath(),
					true);
			activity.headIcon.setImageBitmap(activity.headBitmap);

			break;
		}
	}
}
