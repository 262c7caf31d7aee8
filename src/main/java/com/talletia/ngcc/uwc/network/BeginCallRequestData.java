/*
 * Mutable bean for the fields of a beginCallEx request, each with a plain getter and setter and no
 * checks. The int fields start at 0 and the String fields at null, so any field a caller never
 * sets reads back as one of those defaults.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Content of a beginCallEx request.
 */
public class BeginCallRequestData {

	/**
	 * EndCallRequestData has the same account pair, and BeginCallResponseData holds it under
	 * lowercase names (sysaccount, usraccount).
	 */
	private String sysAccount;
	private String usrAccount;
	private String sipPhoneNo;
	private String stNo;
	/**
	 * EndCallRequestData has an int of the same name.
	 */
	private int serviceKey;
	private int skillno;
	private int mediaType;
	private int queueType;
	private int priority;
	/**
	 * BeginCallResponseData also carries an int operid.
	 */
	private int operid;
	/**
	 * agtqtimeout and skillqtimeout are plain ints; no unit or range is enforced here.
	 */
	private int agtqtimeout;
	private int skillqtimeout;
	/**
	 * Free-form strings with no length or format check.
	 */
	private String userdata;
	private String fixuserdata;

	public String getSysAccount() {
		return sysAccount;
	}

	public void setSysAccount(String sysAccount) {
		this.sysAccount = sysAccount;
	}

	public String getUsrAccount() {
		return usrAccount;
	}

	public void setUsrAccount(String usrAccount) {
		this.usrAccount = usrAccount;
	}

	public String getSipPhoneNo() {
		return sipPhoneNo;
	}

	public void setSipPhoneNo(String sipPhoneNo) {
		this.sipPhoneNo = sipPhoneNo;
	}

	public String getStNo() {
		return stNo;
	}

	public void setStNo(String stNo) {
		this.stNo = stNo;
	}

	public int getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(int serviceKey) {
		this.serviceKey = serviceKey;
	}

	public int getSkillno() {
		return skillno;
	}

	public void setSkillno(int skillno) {
		this.skillno = skillno;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getQueueType() {
		return queueType;
	}

	public void setQueueType(int queueType) {
		this.queueType = queueType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getOperid() {
		return operid;
	}

	public void setOperid(int operid) {
		this.operid = operid;
	}

	public int getAgtqtimeout() {
		return agtqtimeout;
	}

	public void setAgtqtimeout(int agtqtimeout) {
		this.agtqtimeout = agtqtimeout;
	}

	public int getSkillqtimeout() {
		return skillqtimeout;
	}

	public void setSkillqtimeout(int skillqtimeout) {
		this.skillqtimeout = skillqtimeout;
	}

	public String getUserdata() {
		return userdata;
	}

	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

	public String getFixuserdata() {
		return fixuserdata;
	}

	public void setFixuserdata(String fixuserdata) {
		this.fixuserdata = fixuserdata;
	}
}
