package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * A status plus a product list that is never null, since it is created with the object; parsers
 * add to it directly.
 */
public class ProductListInfo {
	private String status;
	private List<Product> productList = new ArrayList<Product>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Product> getProductList() {
		return productList;
	}
}
