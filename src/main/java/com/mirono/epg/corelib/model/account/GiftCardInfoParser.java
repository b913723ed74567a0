/*
 * Makes a fresh GiftCardInfo at begin and copies only the resultdesc text into it; if that tag
 * never appears the field stays null.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;resultdesc/&gt;&lt;/response&gt; from the auth server.
 */
public class GiftCardInfoParser extends ResponseParser {
	private GiftCardInfo info;

	public GiftCardInfo getGiftCardInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new GiftCardInfo();
	}

	@Override
	protected void field(String record, String tag, String text) {
		if ("resultdesc".equals(tag)) {
			info.resultdesc = text;
		}
	}
}
