/*
 * begin makes a fresh CheckGiftCardInfo and each field callback copies the status, resultstatus or
 * hint text into it; every other tag is dropped.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;resultstatus/&gt;&lt;hint/&gt;&lt;/response&gt; from the auth server.
 */
public class CheckGiftCardInfoParser extends ResponseParser {
	private CheckGiftCardInfo info;

	public CheckGiftCardInfo getCheckGiftCardInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new CheckGiftCardInfo();
	}

	@Override
	protected void field(String record, String tag, String text) {
		// Tag names compare exactly, so their case must match.
		if ("status".equals(tag)) {
			info.status = text;
		} else if ("resultstatus".equals(tag)) {
			info.resultstatus = text;
		} else if ("hint".equals(tag)) {
			info.hint = text;
		}
	}
}
