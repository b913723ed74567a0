/*
 * Builds a licence query from the signed-in user's hid and oemid, runs it through a ResponseParser
 * whose field callback copies the resultcode and deviceid texts into a CIBNResult, and returns
 * that result.
 */
package com.mirono.epg.cooperation.cibn;

import android.content.Context;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.User;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.Config;
import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * The OTT platform's (CIBN) licence check of this box, asked of the licence service the settings
 * name: &lt;response&gt;&lt;resultcode/&gt;&lt;deviceid/&gt;&lt;/response&gt;. Only status_normal lets the
 * box play.
 */
public class CIBNManager {

	public static final String status_normal = "1";

	private static CIBNManager instance = new CIBNManager();

	public static CIBNManager GetInstance() {
		return instance;
	}

	/**
	 * Takes a context but stores nothing; the manager needs no set-up.
	 */
	public void init(Context context) {
	}

	/** Blocks on the network; null when the licence service cannot be asked. */
	public CIBNResult getOTTResult() {
		User user = AuthManager.GetInstance().getUser();
		// With no signed-in user both values are empty, giving a query ending in "?hid=&oemid=".
		String url = Config.GetInstance().getCibnLicenceUrl() + "?hid="
				+ (user == null ? "" : user.getHid()) + "&oemid="
				+ (user == null ? "" : user.getOemid());
		// Final so the anonymous parser can fill it; it is returned even when neither tag
		// appeared, leaving both fields null.
		final CIBNResult result = new CIBNResult();
		ResponseParser parser = new ResponseParser() {
			@Override
			protected void begin() {
			}

			@Override
			protected void field(String record, String tag, String text) {
				if ("resultcode".equals(tag)) {
					result.setResultCode(text);
				} else if ("deviceid".equals(tag)) {
					result.setDeviceId(text);
				}
			}
		};
		try {
			parser.setUrl(url);
			return result;
		} catch (Exception e) {
			LogUtil.d("CIBNManager-->getOTTResult-->" + e);
			return null;
		}
	}
}
