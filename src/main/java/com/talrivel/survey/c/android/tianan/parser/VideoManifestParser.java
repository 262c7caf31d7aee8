/*
 * Fetches a code list for the fixed type "amobilesurvey" from UrlConfig.videoVariableUrl.
 * setParams takes no input, sends {"codeType":"amobilesurvey"} appended to that URL, logs the
 * request and reply, and returns the raw text. parse maps that text through GsonUtil into jsonstr,
 * a HelpParser holding a list of MobileCodeDto entries and a ReturnMsgDto status.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.GsonUtil;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class VideoManifestParser extends BaseHttpsModel {
	private HelpParser jsonstr;

	/**
	 * Null or empty input yields null without calling GsonUtil; other text goes straight to
	 * GsonUtil.fromJson.
	 */
	public static VideoManifestParser parse(String json){
		if (json != null && !"".equals(json)) {
			return GsonUtil.fromJson(json, VideoManifestParser.class);
		}
		return null;
	}
	
	// Sends the request and returns the raw response.
	public static String setParams(){

		JSONObject jo = new JSONObject();
		try {
			// The code type is hard-coded, so every call asks for the same list and any other type
			// needs a new parameter.
			jo.put("codeType", "amobilesurvey");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jo.toString();
		Log.e("send", json);
		// The reply is returned as received; turning it into objects is left to parse.
		String result = HttpsFetcher.fetchContent(UrlConfig.videoVariableUrl+json);
		Log.e("sends", result);
		
		return result;
	}

	public HelpParser getJsonstr() {
		return jsonstr;
	}

	public void setJsonstr(HelpParser jsonstr) {
		this.jsonstr = jsonstr;
	}

	public class HelpParser extends BaseHttpsModel{

		/**
		 * Null when the reply lacks this key, so check it before iterating.
		 */
		private List<MobileCodeDto> mobileCodeDtoList;
		private ReturnMsgDto ReturnMsgDto;
		public List<MobileCodeDto> getMobileCodeDtoList() {
			return mobileCodeDtoList;
		}
		public ReturnMsgDto getReturnMsgDto() {
			return ReturnMsgDto;
		}
		public void setMobileCodeDtoList(List<MobileCodeDto> mobileCodeDtoList) {
			this.mobileCodeDtoList = mobileCodeDtoList;
		}
		public void setReturnMsgDto(ReturnMsgDto returnMsgDto) {
			ReturnMsgDto = returnMsgDto;
		}

		

	}
	
	/**
	 * One code record: code, name, type, update time and uuid, all kept as strings without
	 * parsing.
	 */
	public class MobileCodeDto extends BaseHttpsModel implements Serializable {

		private String codeCode;
		private String codeName;
		private String codeType;
		private String updateTime;
		private String uuid;
		public String getCodeCode() {
			return codeCode;
		}
		public String getCodeName() {
			return codeName;
		}
		public String getCodeType() {
			return codeType;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public String getUuid() {
			return uuid;
		}
		public void setCodeCode(String codeCode) {
			this.codeCode = codeCode;
		}
		public void setCodeName(String codeName) {
			this.codeName = codeName;
		}
		public void setCodeType(String codeType) {
			this.codeType = codeType;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		
		
		

		
	}

}
