/*
 * Holds one string, the url read from the JSON answer.
 */
package com.mirono.epg.corelib.model.account;

/**
 * The link that the WeiXin QR code stands for.
 */
public class WeiXinQRItem {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
