/*
 * Each parse call replaces the item from the previous call.
 */
package com.mirono.epg.corelib.model.account;

import com.gntv.tv.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the WeiXin QR answer, a JSON object with the link under "url". A text that is not such an
 * object gives no item.
 */
public class WeiXinQRItemParser {
	private WeiXinQRItem item;

	public WeiXinQRItem getItem() {
		return item;
	}

	public void parse(String content) {
		try {
			// Malformed text or a missing "url" key raise JSONException, since getString throws
			// when the key is absent.
			JSONObject json = new JSONObject(content);
			item = new WeiXinQRItem();
			item.setUrl(json.getString("url"));
		} catch (JSONException e) {
			LogUtil.d("WeiXinQRItemParser-->" + e);
			// Reset because the item was already created before getString failed, so callers never
			// see a half-filled item.
			item = null;
		}
	}
}
