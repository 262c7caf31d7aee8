/*
 * Mutable bean used in both directions of registration: seven String fields and an int result,
 * each with a plain getter and setter. Strings stay null and result stays 0 until set, so a reader
 * cannot tell an unset result from a stored 0.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Registration data: what the client sends to WAS and what WAS answers (SIP account parts, snapshot URL, SIP servers).
 */
public class SipServiceData {

	private String uid;
	/**
	 * Kept as a String here, unlike the int vcid of BeginCallResponseData.
	 */
	private String vcid;
	private String stch;
	private String strh;
	private String tel;
	private String snapshotpath;
	/**
	 * A single String; whatever server list it holds is not parsed or split here.
	 */
	private String sipservers;
	private int result;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVcid() {
		return vcid;
	}

	public void setVcid(String vcid) {
		this.vcid = vcid;
	}

	public String getStch() {
		return stch;
	}

	public void setStch(String stch) {
		this.stch = stch;
	}

	public String getStrh() {
		return strh;
	}

	public void setStrh(String strh) {
		this.strh = strh;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSnapshotpath() {
		return snapshotpath;
	}

	public void setSnapshotpath(String snapshotpath) {
		this.snapshotpath = snapshotpath;
	}

	public String getSipservers() {
		return sipservers;
	}

	public void setSipservers(String sipservers) {
		this.sipservers = sipservers;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
