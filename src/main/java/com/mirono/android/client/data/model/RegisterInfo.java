/*
 * Serializable registration reply whose three string fields are private and reached only through
 * plain getters and setters. The setters do no checks, so any value, null included, is stored as
 * given.
 */
package com.mirono.android.client.data.model;

import java.io.Serializable;

public class RegisterInfo implements Serializable {

	/**
	 * 注册数据类
	 */
	public RegisterInfo() {
		// Only delegates to Object; every field stays null until its setter runs.
		super();

	}

	private static final long serialVersionUID = -636846813488156L;
	private String respsequenceno;
	private String status;
	private String resultdesc;

	public String getRespsequenceno() {
		return respsequenceno;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

}
