/*
 * Fills a GetCardNoResult from a response in which only the cardno field matters: begin makes the
 * result and field stores the text.
 */
package com.mirono.epg.corelib.model.account4changhong;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;cardno/&gt;&lt;/response&gt;: one encrypted card number.
 */
public class GetCardNoResultParser extends ResponseParser {
	/**
	 * Null until begin runs at document start.
	 */
	private GetCardNoResult result;

	public GetCardNoResult getResult() {
		return result;
	}

	@Override
	protected void begin() {
		result = new GetCardNoResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
		// No record tags are given, so every element under the root arrives here with record null,
		// and tags other than cardno are dropped.
		if ("cardno".equals(tag)) {
			result.setCardno(text);
		}
	}
}
