/*
 * Mutable bean of five String fields, each with a plain getter and setter and no validation. Every
 * field is null until it is set.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Outer fields of an NGCC SOAP request.
 */
public class CallRequestData {

	private String clientid;
	private String password;
	private String service;
	private String flowno;
	/**
	 * content is a String, so any nested body must already be turned into text before it is set.
	 */
	private String content;

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getFlowno() {
		return flowno;
	}

	public void setFlowno(String flowno) {
		this.flowno = flowno;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
