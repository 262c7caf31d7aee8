package com.talrivel.survey.c.android.tianan.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

/**
 * 系统日志工具
 */
public class LogUtils
{
	/**
	 * 打印Intent的所有Extra
	 * @param intent
	 */
	public static void logIntentExtras(Intent intent) {
		// 取出bundle里的每一个参数
		Bundle bundle = intent.getExtras();

		StringBuffer result = new StringBuffer();
		// Literal header line written before the extras.
		result.append("---------------\ufffd\ufffd\ufffd\ufffd\ufffd\u0431\ufffd-----------");

		String tag;
		// An intent without extras logs the header line alone.
		if (bundle != null) {
			Iterator<String> iterator = bundle.keySet().iterator();
			while (iterator.hasNext()) {
				tag = iterator.next();
				result.append("\n-----  key:" + tag + "  =   value:" + bundle.get(tag));
			}
		}
		logError("debug", result.toString());
	}


	/**
	 * 输出错误日志
	 * @param tag
	 * @param msg
	 */
	public static void logError(String tag, Object msg) {
		// An empty or null tag falls back to a fixed default tag.
		if (TextUtils.isEmpty(tag)) {
			Log.e("CheWW", "" + msg);
		}
		else {
			Log.e(tag, "" + msg);
		}
	}

	/**
	 * 输出调试日志
	 * @param tag
	 * @param msg
	 */
	public static void logDebug(String tag, Object msg) {
		Log.d(tag, "" + msg);
	}
}
