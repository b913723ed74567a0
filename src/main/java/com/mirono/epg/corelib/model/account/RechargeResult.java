/*
 * Holds only the status text of a recharge answer.
 */
package com.mirono.epg.corelib.model.account;

public class RechargeResult {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
