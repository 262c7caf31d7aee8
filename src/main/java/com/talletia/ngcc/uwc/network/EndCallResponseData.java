/*
 * Holds the single int operresult of an EndCallEx reply; it reads 0 until set.
 */
package com.talletia.ngcc.uwc.network;

/**
 * Content of an EndCallEx response.
 */
public class EndCallResponseData {

	private int operresult;

	public int getOperresult() {
		return operresult;
	}

	public void setOperresult(int operresult) {
		this.operresult = operresult;
	}
}
