/*
 * Makes a fresh result at begin and stores the count text; it stays a string, so callers must
 * parse it, and it is null when the tag is absent.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;count/&gt;&lt;/response&gt;: the number of (unread) messages.
 */
public class MessageInfoResultParser extends ResponseParser {
	private MessageInfoResult result;

	public MessageInfoResult getResult() {
		return result;
	}

	@Override
	protected void begin() {
		result = new MessageInfoResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
		if ("count".equals(tag)) {
			result.setCount(text);
		}
	}
}
