/*
 * Fills a DataResult from a response's resultcode and resulttext elements: begin() makes a fresh
 * result, field() copies each matching tag's text, and getDataResult() returns it afterwards.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;resultcode/&gt;&lt;resulttext/&gt;&lt;/response&gt;
 */
public class DataResultNewParser extends ResponseParser {
	private DataResult dataResult;

	public DataResult getDataResult() {
		return dataResult;
	}

	@Override
	protected void begin() {
		dataResult = new DataResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
		if ("resultcode".equals(tag)) {
			dataResult.setResultCode(text);
		} else if ("resulttext".equals(tag)) {
			dataResult.setResultText(text);
		}
	}
}
