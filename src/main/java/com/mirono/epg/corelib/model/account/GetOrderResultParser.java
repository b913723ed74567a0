/*
 * Creates an empty GetOrderResult at begin and ignores every field; getOrderResult is null until
 * begin has run.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * The answer is only checked for being a &lt;response&gt; document; no field of it is used.
 */
public class GetOrderResultParser extends ResponseParser {
	private GetOrderResult result;

	public GetOrderResult getOrderResult() {
		return result;
	}

	@Override
	protected void begin() {
		result = new GetOrderResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
	}
}
