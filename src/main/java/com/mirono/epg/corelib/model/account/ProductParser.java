/*
 * Passes "product" as the record tag, makes a new Product at each record start and appends it,
 * then routes fields inside a record to that product and a top-level status to the list.
 */
package com.mirono.epg.corelib.model.account;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;product&gt;&lt;pid/&gt;&lt;ptype/&gt;&lt;name/&gt;&lt;fee/&gt;...&lt;/product&gt;...
 */
public class ProductParser extends ResponseParser {
	private ProductListInfo list;
	private Product product;

	public ProductParser() {
		super("product");
	}

	public ProductListInfo getList() {
		return list;
	}

	@Override
	protected void begin() {
		list = new ProductListInfo();
	}

	@Override
	protected void startRecord(String tag) {
		product = new Product();
		list.getProductList().add(product);
	}

	@Override
	protected void field(String record, String tag, String text) {
		// A non-null record marks a field inside a product, so it goes to the one started last.
		if (record != null) {
			product.set(tag, text);
		} else if ("status".equals(tag)) {
			list.setStatus(text);
		}
	}
}
