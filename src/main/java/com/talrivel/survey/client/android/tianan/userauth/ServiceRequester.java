/*
 * Sends an Intent as a network request. It converts the Intent to an EzMessage and hands it,
 * together with the response Handler, the what code, the retry count and the timeout, to
 * EzNet.Request, then returns that call's result unchanged.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Intent;
import android.os.Handler;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNet;
import com.ez08.tools.IntentTools;

/**
 * EZ08 Android Service请求构造类 可直接向Service增加请求
 */

public class ServiceRequester {

	/**
	 * 增加该Intent为请求。将该Intent发往EzNet对应的Service处理。如果响应消息回来，则交由Handler处理。
	 * 
	 * @param reqIntent
	 *            ： 需要发往Service的Intent
	 * @param callback
	 *            ： 用于处理EzNetService所返回的响应消息回来的Handler
	 * @return EzNet.Request的返回值
	 */
	public static int sendRequest(Intent reqIntent, Handler callback,
			int what, int retryTime, int timeOut) {
		EzMessage reqMsg = IntentTools.intentToMessage(reqIntent);
		return EzNet.Request(reqMsg, callback, what, retryTime, timeOut);
	}
}
