/*
 * Holds the status and description text of an order answer; both stay null until the parser sets
 * them.
 */
package com.mirono.epg.corelib.model.account;

public class OrderResult {
	private String status;
	private String resultDesc;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
}
