/*
 * Four strings of one recharge, set by tag through the package-private set, so only parsers in
 * this package can fill it.
 */
package com.mirono.epg.corelib.model.account;

/**
 * One recharge: card number, time ("date/time"), amount in fen, status ("1" = success).
 */
public class RechargeInfo {
	private String cardno;
	private String createtime;
	private String money;
	private String status;

	public String getCardno() {
		return cardno;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}

	void set(String tag, String value) {
		// Unknown tags are dropped; a repeated tag keeps the last value.
		if ("cardno".equals(tag)) {
			cardno = value;
		} else if ("createtime".equals(tag)) {
			createtime = value;
		} else if ("money".equals(tag)) {
			money = value;
		} else if ("status".equals(tag)) {
			status = value;
		}
	}
}
