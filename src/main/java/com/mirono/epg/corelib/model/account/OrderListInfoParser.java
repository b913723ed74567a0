/*
 * Fills a fresh OrderListInfo with the uid and balance texts; the status tag matches no branch, so
 * it is dropped.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;uid/&gt;&lt;balance/&gt;&lt;/response&gt;
 */
public class OrderListInfoParser extends ResponseParser {
	private OrderListInfo info;

	public OrderListInfo getOrderListInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new OrderListInfo();
	}

	@Override
	protected void field(String record, String tag, String text) {
		if ("uid".equals(tag)) {
			info.setUid(text);
		} else if ("balance".equals(tag)) {
			info.setBalance(text);
		}
	}
}
