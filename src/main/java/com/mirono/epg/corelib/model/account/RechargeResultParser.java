/*
 * Makes a fresh RechargeResult at begin and keeps the status text; every other tag is dropped, and
 * status stays null when absent.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;/response&gt;
 */
public class RechargeResultParser extends ResponseParser {
	private RechargeResult result;

	public RechargeResult getResult() {
		return result;
	}

	@Override
	protected void begin() {
		result = new RechargeResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
		if ("status".equals(tag)) {
			result.setStatus(text);
		}
	}
}
