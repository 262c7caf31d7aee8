/*
 * Version-check response that adds a content text and an integer verup to the BaseResponse fields,
 * exposed through plain accessors and serializable with the object.
 */
package com.talrivel.survey.c.android.tianan.model.version.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class VersionResponse extends BaseResponse implements Serializable {
	private String vercontent;

	public String getVercontent() {
		return vercontent;
	}

	public void setVercontent(String vercontent) {
		this.vercontent = vercontent;
	}

	/**
	 * @return the verup
	 */
	public int getVerup() {
		return verup;
	}

	/**
	 * @param verup the verup to set
	 */
	public void setVerup(int verup) {
		this.verup = verup;
	}

	private int verup;
}
