/*
 * Builds a registration request carrying the phone number and IMEI plus two fixed fields, and
 * returns whatever HttpsFetcher fetches for it.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistParser {
	public String requestRegist(String phoneNo, String imei, String phoneType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phoneNo", phoneNo);
			jsonObject.put("imei", imei);
			jsonObject.put("phoneType", "2");
			jsonObject.put("handleType", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();

		}
		// The JSON text is logged and then appended directly to registerUrl, so the request data
		// travels in the URL.
		String send = jsonObject.toString();
		Log.e("send", send);
		return HttpsFetcher.fetchContent(UrlConfig.registerUrl
				+ send);
	}
}
