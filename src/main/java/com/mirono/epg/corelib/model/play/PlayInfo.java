/*
 * Carries the outcome of a play-right check. PlayInfoParser or PlayManager creates it, and only
 * the parser sets the product, through the package-private setter.
 */
package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;

/**
 * Whether the user may play a content: the product the user holds for it, or null when the
 * content has to be bought first.
 */
public class PlayInfo {
	private Product currentProduct;

	public Product getCurrentProduct() {
		return currentProduct;
	}

	void setCurrentProduct(Product currentProduct) {
		this.currentProduct = currentProduct;
	}
}
