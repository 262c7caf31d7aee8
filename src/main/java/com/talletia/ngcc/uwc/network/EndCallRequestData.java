/*
 * Mutable bean for an EndCallEx request: two account strings, begincallflowno, and the ints
 * serviceKey and opertype, each with a plain getter and setter. Strings start as null and ints as
 * 0.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Content of an EndCallEx request.
 */
public class EndCallRequestData {

	private String sysAccount;
	private String usrAccount;
	private String begincallflowno;
	private int serviceKey;
	/**
	 * opertype is not range-checked; any int is stored as given.
	 */
	private int opertype;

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

	public String getBegincallflowno() {
		return begincallflowno;
	}

	public void setBegincallflowno(String begincallflowno) {
		this.begincallflowno = begincallflowno;
	}

	public int getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(int serviceKey) {
		this.serviceKey = serviceKey;
	}

	public int getOpertype() {
		return opertype;
	}

	public void setOpertype(int opertype) {
		this.opertype = opertype;
	}
}
