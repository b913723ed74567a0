/*
 * Holds the card number text that GetCardNoResultParser reads from a response.
 */
package com.mirono.epg.corelib.model.account4changhong;

public class GetCardNoResult {
	private String cardno;

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
}
