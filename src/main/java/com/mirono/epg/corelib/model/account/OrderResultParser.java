/*
 * begin makes a fresh OrderResult; the lowercase resultdesc tag goes to setResultDesc and status
 * to setStatus, while other tags are ignored.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;resultdesc/&gt;&lt;/response&gt;
 */
public class OrderResultParser extends ResponseParser {
	private OrderResult orderInfo;

	public OrderResult getOrderInfo() {
		return orderInfo;
	}

	@Override
	protected void begin() {
		orderInfo = new OrderResult();
	}

	@Override
	protected void field(String record, String tag, String text) {
		if ("status".equals(tag)) {
			orderInfo.setStatus(text);
		} else if ("resultdesc".equals(tag)) {
			orderInfo.setResultDesc(text);
		}
	}
}
