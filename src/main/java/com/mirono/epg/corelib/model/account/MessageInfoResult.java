/*
 * Holds the message count as text, not as a number.
 */
package com.mirono.epg.corelib.model.account;

public class MessageInfoResult {
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
