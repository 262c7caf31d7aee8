/*
 * Builds a phone-number request for the case list, fetches the reply through HttpsFetcher, and
 * turns that reply into a RegistInfoListEntity. requestCaseList and parseCaseList share no state;
 * a caller passes the string returned by the first into the second. Parsing reads the jsonstr
 * object, copies the ReturnMsgDto result fields onto the list entity, then builds one
 * RegistInfoEntity per caseInfoList item.
 */
package com.talrivel.survey.c.android.tianan.parser;

import android.util.Log;

import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoListEntity;
import com.talrivel.survey.client.android.tianan.net.UrlConfig;
import com.talrivel.survey.c.android.tianan.util.HttpsFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {

	/**
	 * 通过用户的号码来获取案件列表
	 * 
	 * @param phoneNo 用户的号码
	 * @return 服务端返回的内容
	 */
	public String requestCaseList(String phoneNo) {
		// The request is a one-field JSON object whose text is appended directly to registInfoUrl,
		// so the query travels in the URL itself.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phoneNo", phoneNo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String reply = HttpsFetcher.fetchContent(UrlConfig.registInfoUrl
				+ jsonObject.toString());
		Log.e("list", "案件列表" + reply);

		return reply;
	}

	public RegistInfoListEntity parseCaseList(String json) {

		// Any JSONException, from malformed text or an absent required key, ends in the catch and
		// yields null rather than a partly filled entity.
		RegistInfoListEntity res = null;
		try {
			JSONObject obj = new JSONObject(json);
			if (obj == null) {
				return res;
			} else {
				res = new RegistInfoListEntity();
			}

			// getJSONObject throws for a missing key, so a reply without jsonstr, or a jsonstr
			// without ReturnMsgDto, takes the catch path and returns null.
			JSONObject jsonstr = obj.getJSONObject("jsonstr");
			if (null == jsonstr) {
				return res;
			}

			JSONObject caseInfo = jsonstr.getJSONObject("ReturnMsgDto");
			if (null != caseInfo) {
				String resultCode = caseInfo.getString("resultCode");
				String extMessage = caseInfo.getString("extMessage");
				String resultMessage = caseInfo.getString("resultMessage");
				res.extMessage = extMessage;
				res.resultMessage = resultMessage;
				res.resultCode = resultCode;
			}

			// caseInfoList is optional: without it the entity carries only the result fields and
			// no items.
			if (jsonstr.has("caseInfoList")) {
				JSONArray array = jsonstr.getJSONArray("caseInfoList");
				if (null != array) {
					for (int i = 0; i < array.length(); i++) {
						// getString and getInt throw for an absent key, so every key read below
						// must exist in each item; one incomplete item makes the whole parse
						// return null.
						JSONObject object = array.getJSONObject(i);
						RegistInfoEntity ree = new RegistInfoEntity();

						// 理赔电话
						if (object.getString("contactPhone") != null) {
							ree.setContactPhone(object.getString("contactPhone"));
						}
						// 备注信息
						if (object.getString("delegateReamrk") != null) {
							ree.setDelegateRemark(object.getString("delegateReamrk"));
						}
						// 出险地点
						if (object.getString("damagePlace") != null) {
							ree.setDamagePlace(object.getString("damagePlace"));
						}
						// 案件状态
						if (object.getString("caseStatus") != null) {
							// getInt accepts a number or a numeric string; any other value throws
							// and aborts the parse, even though the guard above could read it as a
							// string.
							ree.setCaseStatus(object.getInt("caseStatus"));
						}
						// 补传标志
						if (object.getString("reUploadFlag") != null) {
							ree.setReUploadFlag(object.getInt("reUploadFlag"));
						}
						// 技能ID
						if (object.getString("skillID") != null) {
							ree.setSkillID(object.getString("skillID"));
						}
						// 联系人
						if (object.getString("contact") != null) {
							ree.setContact(object.getString("contact"));
						}
						// 出险日期
						if (object.getString("damageDate") != null) {
							ree.setDamageDate(object.getString("damageDate"));
						}
						// 报案状态
						if (object.getString("lossStatus") != null) {
							ree.setLossStatus(object.getInt("lossStatus"));
						}
						// 车牌号码
						if (object.getString("licenseNo") != null) {
							ree.setLicenseNo(object.getString("licenseNo"));
						}
						if (object.getString("Vcid") != null) {
							ree.setVcid(object.getString("Vcid"));
						}
						// 用户
						if (object.getString("userName") != null) {
							ree.setUserName(object.getString("userName"));
						}
						// 移动用户
						if (object.getString("mobileUser") != null) {
							ree.setMobileUser(object.getInt("mobileUser"));
						}
						// 定损地点
						if (object.getString("surveyPlace") != null) {
							ree.setSurveyPlace(object.getString("surveyPlace"));
						}
						// 案件号
						if (object.getString("caseNo") != null) {
							ree.setCaseNo(object.getString("caseNo"));
						}
						if (object.getString("uuid") != null) {
							ree.setUuid(object.getString("uuid"));
						}
						if (object.getString("unitCode") != null) {
							ree.setUnitCode(object.getString("unitCode"));
						}
						// Each built entity is handed to setList, once per array item, in array
						// order.
						res.setList(ree);
					}
				}
			}
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
