/*
 * Mutable bean for the outer fields of a SOAP reply. Only result and content can be read back, and
 * result reads 0 until it is set.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Outer fields of an NGCC SOAP response.
 */
public class CallResponseData {

	private int result;
	private String serverid;
	private String flowno;
	private String msg;
	private String content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setFlowno(String flowno) {
		this.flowno = flowno;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
