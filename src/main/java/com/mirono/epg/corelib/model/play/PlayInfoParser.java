/*
 * Builds a PlayInfo. A product element creates a fresh Product whose fields go to Product.set, and
 * header fields, status included, are dropped.
 */
package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;product&gt;&lt;pid/&gt;&lt;ptype/&gt;...&lt;/product&gt;&lt;/response&gt;: the product
 * the user may play under, if any.
 */
public class PlayInfoParser extends ResponseParser {
	private PlayInfo info;

	public PlayInfoParser() {
		super("product");
	}

	public PlayInfo getPlayInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new PlayInfo();
	}

	@Override
	protected void startRecord(String tag) {
		// A later product element replaces the earlier one, so the last one wins.
		info.setCurrentProduct(new Product());
	}

	@Override
	protected void field(String record, String tag, String text) {
		if (record != null) {
			info.getCurrentProduct().set(tag, text);
		}
	}
}
