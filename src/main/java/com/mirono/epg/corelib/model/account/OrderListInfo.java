/*
 * Plain holder of the uid and balance strings; the balance stays text, so 1250 fen reads "1250",
 * not 12.50.
 */
package com.mirono.epg.corelib.model.account;

/**
 * The user's account: id and balance in fen.
 */
public class OrderListInfo {
	private String uid;
	private String balance;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
