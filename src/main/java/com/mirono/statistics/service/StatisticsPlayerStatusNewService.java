/*
 * Sends play statistics from one shared instance. initBasicData builds the report URL and the
 * player's base query once. Each session, state or heartbeat call builds its own query, and send
 * appends it. Until a non-empty report URL is set, every report is dropped without notice.
 * Requests run on the calling thread.
 */
package com.mirono.statistics.service;

import android.text.TextUtils;

import com.gntv.tv.common.utils.NetUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Play statistics: a session per played item, its state changes and a heartbeat, each a GET to
 * the play-report address with the player's base data. Nothing is sent before initBasicData.
 */
public class StatisticsPlayerStatusNewService {

	private static StatisticsPlayerStatusNewService instance = new StatisticsPlayerStatusNewService();

	private String baseUrl = null;

	public static StatisticsPlayerStatusNewService getInstance() {
		return instance;
	}

	public synchronized void initBasicData(String hid, String oemid, String uid, String appId,
			String appVersionName, String appPackageName, String reportUrl) {
		// An empty reportUrl stores null, which turns all later reports off again.
		baseUrl = TextUtils.isEmpty(reportUrl) ? null : reportUrl
				+ (reportUrl.contains("?") ? "&" : "?")
				+ query("hid", hid, "oemid", oemid, "uid", uid, "appid", appId, "appversion",
						appVersionName, "package", appPackageName);
	}

	public void playerCreateSession(String fid, String mid, String epgid, String sessionid,
			String playurl, String w, String h, String dpi, String thirdType, String cpid) {
		send(query("type", "session", "fid", fid, "mid", mid, "epgid", epgid, "sessionid",
				sessionid, "playurl", playurl, "w", w, "h", h, "dpi", dpi, "thirdtype",
				thirdType, "cpid", cpid));
	}

	public void playerChangeState(String sessionid, String playnum, String action,
			String position, String duration, String seektime1, String seektime2) {
		send(query("type", "state", "sessionid", sessionid, "playnum", playnum, "action",
				action, "position", position, "duration", duration, "seektime1", seektime1,
				"seektime2", seektime2));
	}

	public void playerHeartbeat(String position, String sessionid) {
		send(query("type", "heartbeat", "position", position, "sessionid", sessionid));
	}

	private void send(String query) {
		String base;
		// baseUrl is read under the lock but the request runs outside it, so a slow server never
		// holds up initBasicData.
		synchronized (this) {
			base = baseUrl;
		}
		if (base != null) {
			// The base URL always has a query already, so "&" joins the two.
			NetUtil.connectServer(base + "&" + query);
		}
	}

	/**
	 * pairs alternate name and value and must be even in number, since an odd count reads past the
	 * end. "type", "heartbeat", "sessionid", null gives "type=heartbeat&sessionid=".
	 */
	private static String query(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(pairs[i]).append('=');
			if (pairs[i + 1] != null) {
				try {
					sb.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
