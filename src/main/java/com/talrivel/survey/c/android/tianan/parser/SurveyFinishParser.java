/*
 * Sends a phone number and case uuid to UrlConfig.surveyFinishUrl and reads back only a
 * ReturnMsgDto status. setParams builds the JSON, appends its text to that URL, logs the request
 * and reply at error level and returns the raw reply. parse then maps that reply through GsonUtil
 * and returns null for null or empty input.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFinishParser extends BaseHttpsModel {
	private HelpParser jsonstr;

	public static SurveyFinishParser parse(String json){
		if (json != null && !"".equals(json)) {
			return GsonUtil.fromJson(json, SurveyFinishParser.class);
		}
		return null;
	}
	
	// Sends the request and returns the raw response.
	public static String setParams(String phoneNo,String caseUuid){

		// For example phoneNo "1" and caseUuid "u" produce {"phoneNo":"1","caseUuid":"u"}.
		JSONObject jo = new JSONObject();
		try {
			jo.put("phoneNo", phoneNo);
			jo.put("caseUuid", caseUuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jo.toString();
		Log.e("send", "VideoWeightParser:"+json);
		String result = HttpsFetcher.fetchContent(UrlConfig.surveyFinishUrl+json);
		Log.e("sends", result);
		
		return result;
	}

	public HelpParser getJsonstr() {
		return jsonstr;
	}

	public void setJsonstr(HelpParser jsonstr) {
		this.jsonstr = jsonstr;
	}

	/**
	 * This call's payload carries only the status object and no data list.
	 */
	public class HelpParser extends BaseHttpsModel{

		private ReturnMsgDto ReturnMsgDto;

		public ReturnMsgDto getReturnMsgDto() {
			return ReturnMsgDto;
		}

		public void setReturnMsgDto(ReturnMsgDto returnMsgDto) {
			ReturnMsgDto = returnMsgDto;
		}

	}

}
