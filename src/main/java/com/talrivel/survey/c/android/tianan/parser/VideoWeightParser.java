/*
 * Sends a phone number and terminal id to UrlConfig.protectVideoConnectUrl and reads back only a
 * ReturnMsgDto status. setParams builds the JSON, appends it to the URL, logs both directions and
 * returns the raw reply, which parse then maps through GsonUtil.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWeightParser extends BaseHttpsModel {
	private HelpParser jsonstr;

	/**
	 * Returns null for null or empty input; any other text goes to GsonUtil.fromJson.
	 */
	public static VideoWeightParser parse(String json){
		if (json != null && !"".equals(json)) {
			return GsonUtil.fromJson(json, VideoWeightParser.class);
		}
		return null;
	}
	
	// Sends the request and returns the raw response.
	public static String setParams(String phoneNo,String terminalId){

		JSONObject jo = new JSONObject();
		try {
			jo.put("phoneNo", phoneNo);
			// The key is written terminalID, not in the parameter's spelling terminalId; changing
			// the key changes what the request sends.
			jo.put("terminalID", terminalId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jo.toString();
		Log.e("send", "VideoWeightParser:"+json);
		String result = HttpsFetcher.fetchContent(UrlConfig.protectVideoConnectUrl+json);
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
	 * This payload carries only the status object.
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
