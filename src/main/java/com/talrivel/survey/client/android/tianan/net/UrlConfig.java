/*
 * Holds the server endpoint URLs. baseUrl comes from the platform.url system property, falling
 * back to a built-in default. Each endpoint is baseUrl plus an action name ending in ?jsonstr=,
 * ready for a value to be appended.
 */
package com.talrivel.survey.client.android.tianan.net;

public class UrlConfig {
	public static String baseUrl=System.getProperty("platform.url", "https://203.0.113.10:8443/msplatform/mobile/");
	
	/**
	 * The endpoints are built once, when the class is initialized. So platform.url must be set
	 * before UrlConfig is first used, and reassigning baseUrl later leaves them unchanged.
	 */
	public static String registerUrl=baseUrl+"registerUser.action?jsonstr=";
	public static String registInfoUrl=baseUrl+"getRegistInfo.action?jsonstr=";
	public static String videoVariableUrl=baseUrl+"getVideoVariable.action?jsonstr=";
	public static String protectVideoConnectUrl=baseUrl+"protectVideoConnect.action?jsonstr=";
	public static String checkVideoCaseUrl=baseUrl+"checkVideoCase.action?jsonstr=";
	public static String checkQueueDataUrl=baseUrl+"checkQueueData.action?jsonstr=";
	public static String turnPersonSurveyUrl=baseUrl+"turnPersonSurvey.action?jsonstr=";
	public static String selfSingleLossUrl=baseUrl+"getSelfSingleLoss.action?jsonstr=";
	public static String lossStatusConfirmUrl=baseUrl+"lossStatusConfirm.action?jsonstr=";
	public static String isAgreeUrl=baseUrl+"isAgree.action?jsonstr=";
	public static String surveyFinishUrl=baseUrl+"surveyFinish.action?jsonstr=";
	public static String callBackMessageUrl=baseUrl+"callBackMessage.action?jsonstr=";
}
