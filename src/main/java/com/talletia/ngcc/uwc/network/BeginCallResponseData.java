/*
 * Mutable bean filled from a beginCallEx reply. Only vcid, qresult and operid have getters, and
 * the int fields read 0 until they are set.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Content of a beginCallEx response.
 */
public class BeginCallResponseData {

	private String callflowno;
	private int dialogid;
	private String sysaccount;
	private String usraccount;
	/**
	 * An int here, while SipServiceData keeps its vcid as a String.
	 */
	private int vcid;
	private int qresult;
	private int operid;

	public void setCallflowno(String callflowno) {
		this.callflowno = callflowno;
	}

	public void setDialogid(int dialogid) {
		this.dialogid = dialogid;
	}

	public void setSysaccount(String sysaccount) {
		this.sysaccount = sysaccount;
	}

	public void setUsraccount(String usraccount) {
		this.usraccount = usraccount;
	}

	public int getVcid() {
		return vcid;
	}

	public void setVcid(int vcid) {
		this.vcid = vcid;
	}

	public int getQresult() {
		return qresult;
	}

	public void setQresult(int qresult) {
		this.qresult = qresult;
	}

	public int getOperid() {
		return operid;
	}

	public void setOperid(int operid) {
		this.operid = operid;
	}
}
