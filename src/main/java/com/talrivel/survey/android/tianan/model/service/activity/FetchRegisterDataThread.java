/*
 * Fetches configuration codes for ExploreVideoActivity on a background thread. Matching entries
 * are copied into the activity's fields, and message 1000 is sent so the handler can go on with
 * those values. A null or empty reply only shows a network-error toast and sends no message.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.parser.VideoManifestParser;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

class FetchRegisterDataThread extends Thread {
	final ExploreVideoActivity activity;

	FetchRegisterDataThread(ExploreVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		ChewangwangApp.appendTrail("获取注册数据");
		String result = VideoManifestParser.setParams();
		if (result == null || "".equals(result)) {
			ToastUtils.showToast(activity, "网络异常");
		} else {
			VideoManifestParser mVideoManifestParser = VideoManifestParser
					.parse(result);
			if (mVideoManifestParser.getJsonstr().getMobileCodeDtoList() != null) {
				// Each entry pairs a code with a value read through getCodeName. Recognised codes
				// fill proxyUrl, channelType, serviceUrl, callKeyId and channelId, and unknown
				// codes are skipped. If a code repeats, the last entry wins.
				for (VideoManifestParser.MobileCodeDto dto : mVideoManifestParser
						.getJsonstr().getMobileCodeDtoList()) {
					if ("url_WAS".equals(dto.getCodeCode())) {
						this.activity.proxyUrl = dto.getCodeName();
						ChewangwangApp.appendTrail("wasurl:"
								+ this.activity.proxyUrl);
					} else if ("vcid".equals(dto.getCodeCode())) {
						this.activity.channelType = dto.getCodeName();
						ChewangwangApp.appendTrail("vcid"
								+ dto.getCodeName());
					} else if ("url_MAGW".equals(dto.getCodeCode())) {
						this.activity.serviceUrl = dto.getCodeName();
						ChewangwangApp.appendTrail("magwurl:"
								+ this.activity.serviceUrl);
					} else if ("accesscode".equals(dto.getCodeCode())) {
						this.activity.callKeyId = dto.getCodeName();
						ChewangwangApp.appendTrail("accesscode received");
					} else if ("servicekey".equals(dto.getCodeCode())) {
						this.activity.channelId = dto.getCodeName();
						ChewangwangApp.appendTrail("servicekey received");
					} else if ("businessType".equals(dto.getCodeCode())) {
						activity.mode = "2";
					}
				}
				// Sent after the loop, so the handler runs once every field from this reply is
				// already set. Fields whose codes were absent keep their earlier values.
				activity.handler.sendEmptyMessage(1000);
			}
		}
	}
}
