/*
 * Turns network responses delivered to an Android Handler into ResultCallback calls. Each message
 * that carries an EzNetRequest has its response converted to an Intent. If a parser is registered
 * for the message's what code, the callback receives the parsed object, otherwise it receives the
 * raw Intent, along with a text taken from the msg extra or, failing that, the message extra.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNetRequest;
import com.ez08.tools.IntentTools;
import com.talrivel.survey.c.android.tianan.parser.IntentParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回码包装类，及处理解析相关操作
 */
public class ResultHandler extends Handler {
	/** 请求码对应的输出结果解析器 */
	private Map<Integer, IntentParser> parsers = new HashMap<Integer, IntentParser>();
	ResultCallback callback;

	public ResultHandler(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null && msg.obj != null
				&& msg.obj instanceof EzNetRequest) {
			EzMessage m = ((EzNetRequest) msg.obj).resMsg;
			Intent in = IntentTools.messageToIntent(m);
			int req = msg.what;
			if (in != null) {
				String text = in.getStringExtra("msg") != null ? in
						.getStringExtra("msg") : in
						.getStringExtra("message");
				IntentParser parser = parsers.get(req);
				if (parser != null) {
					Object parseIntent = parser.parseIntent(in);
					callback.onResult(req, parseIntent, text);
				} else {
					callback.onResult(req, in, text);
				}
			}
		}
	}
}
