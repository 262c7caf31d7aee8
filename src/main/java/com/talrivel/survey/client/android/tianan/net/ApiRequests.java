/*
 * Builds and sends server requests. Each method creates an Intent whose action names the remote
 * operation, puts its arguments in as extras, converts it with IntentTools.intentToMessage, and
 * passes it to EzNet.Request with the caller's Handler and message code. Most methods also add the
 * tag pair held in the static fields; updateOrderMemo and addFeedback do not. The timeout is 30000
 * ms, except updateBackdropCid, which allows 50000 ms.
 */
package com.talrivel.survey.client.android.tianan.net;

import android.content.Intent;
import android.os.Handler;

import com.ez08.support.net.EzNet;
import com.ez08.tools.IntentTools;

public class ApiRequests {
	/**
	 * While tagEnabled is true, the tag is added as the extra quanid=car.
	 */
	private static String tagKey = "quanid";
	private static String tagValue = "car";
	private static boolean tagEnabled = true;
	
	public static int queryLabels(Handler handler, int what) {
		Intent request = new Intent("ez08.quana.label.v1.q");
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);
		return EzNet.Request(IntentTools.intentToMessage(request), handler, what, 0, 30000L);
	}

	/**
	 * Unlike the other methods, this changes the caller's Intent in place, replacing any action
	 * already set and adding the tag. It returns what rather than EzNet.Request's result.
	 */
	public static int setConfig(Handler handler, int what, Intent request) {
		request.setAction("ez08.cs.setconfig");
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);

		EzNet.Request(IntentTools.intentToMessage(request), handler, what, 0, 30000L);

		return what;
	}
	
	public static int queryPinyinName(Handler handler,
									  int what,String realName) {
		Intent request = new Intent("ez08.auth.pinyin_name.q");
		request.putExtra("realname", realName);
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);

		return EzNet.Request(IntentTools.intentToMessage(request), handler, what,
				2, 30000L);
	}
	
	public static int updateOrderMemo(Handler handler, int what,
									  String orderid, String memo) {
		Intent request = new Intent("ez08.platform.farm.customer.order.memo.update");
		request.putExtra("orderid", orderid);
		request.putExtra("memo", memo);
		return EzNet.Request(IntentTools.intentToMessage(request), handler, what,
				0, 30000L);
	}
	
	
	/**
	 * mobile is sent under the key name and recommendcode under invitercode, and province under
	 * the key provice exactly as spelled. realname and email are always put, even when null;
	 * imageid, city, province, country and recommendcode are left out when null.
	 */
	public static int setAuthInfo(Handler handler, int what,
			String mobile, String pwd, String imageid, int sex, String realname,
			String email,String city,String province,String country,String recommendcode) {
		Intent request = new Intent("ez08.auth.ver2.setinfo");
		request.putExtra("name", mobile);
		request.putExtra("pwd", pwd);
		request.putExtra("realname", realname);
		request.putExtra("email", email);

		if (tagEnabled)
			request.putExtra(tagKey, tagValue);
		if (imageid != null)
			request.putExtra("imageid", imageid);

		request.putExtra("sex", sex);
		
		
		if (city != null)
			request.putExtra("city", city);
		if (province != null)
			request.putExtra("provice", province);
		if (country != null)
			request.putExtra("country", country);
		
		if (recommendcode != null)
			request.putExtra("invitercode", recommendcode);

		return EzNet.Request(IntentTools.intentToMessage(request), handler, what,
				2, 30000L);
	}
	
	/**
	 * The action parameter is passed where the other methods pass what, as the message code.
	 */
	public static int updateJointLabels(Handler handler,
										int action, String[] ids) {
		Intent request = new Intent("ez08.quana.label.joint.update");
		request.putExtra("ids", ids);
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);
		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}
	

	public static int listCarInfo(Handler handler,
			int action) {
		Intent request = new Intent("ez08.cheww.listcarinfo.q");
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);
		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}


	public static int addFeedback(Handler handler, int action,String content) {
		Intent request = new Intent("ez08.sys.feedback.add");
		request.putExtra("content", content);
		
		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}
	
	public static int queryUserAttribute(Handler handler, int action,
			String targetCid,String username) {
		Intent request = new Intent("ez08.quana.userinfo.attribute.q");
		
		request.putExtra("targetcid", targetCid);
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);
		// username is sent only when non-null, while targetcid is put even when null.
		if(username!=null)
			request.putExtra("username", username);
		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}
	public static int getConfig(Handler handler, int action) {
		Intent request = new Intent("ez08.cs.getconfig");
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);

		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}
	
	public static int queryLabelByCid(Handler handler,
			int action, String clientid) {
		Intent request = new Intent("ez08.quana.label.cid.q");
		request.putExtra("targetcid", clientid);
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);
		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}
	
	public static int updateBackdropCid(Handler handler, int what,
			String param) {
		Intent request = new Intent("ez08.quana.backdrop.cid.update");
		request.putExtra("imageid", param);
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);

		return EzNet.Request(IntentTools.intentToMessage(request), handler, what,
				0, 50000L);
	}
	
	public static int getPubInfo(Handler handler,
			int action, String cid) {
		Intent request = new Intent("ez08.cs.pubinfo.get");
		// This request uses the key targcid, not targetcid as queryUserAttribute and
		// queryLabelByCid do.
		request.putExtra("targcid", cid);
		if (tagEnabled)
			request.putExtra(tagKey, tagValue);

		return EzNet.Request(IntentTools.intentToMessage(request), handler, action,
				0, 30000L);
	}
	
	

}
