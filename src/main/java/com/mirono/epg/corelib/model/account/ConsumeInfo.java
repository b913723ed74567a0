/*
 * Six string fields of one consumption record; only seqno has a getter, so the other values can be
 * set but not read back through this class.
 */
package com.mirono.epg.corelib.model.account;

/**
 * One consumption record of the account.
 */
public class ConsumeInfo {
	private String type;
	private String orderTime;
	private String serviceStartTime;
	private String serviceEndTime;
	private String price;
	private String seqno;

	public void setType(String type) {
		this.type = type;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
}
