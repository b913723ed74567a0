/*
 * Builds and sends statistics requests from one shared instance. Start-up code sets the base info
 * and the two report URLs. appReport and actionReport then call send, which appends as a query the
 * base info, the report's own pairs and one extra pair. configReport posts the settings text
 * instead. Every call blocks the calling thread.
 */
package com.mirono.statistics.report;

import android.content.Context;
import android.text.TextUtils;

import com.gntv.tv.common.utils.NetUtil;
import com.mirono.statistics.terminalinfo.AppReportInfo;
import com.mirono.statistics.useraction.ActionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the app's statistics to the report servers that start-up names: the start-up report to
 * the app-report URL and user actions to the action-report URL, each a GET with the reporter's
 * base info. Nothing is sent before the URL is known.
 */
public class ReportManager {

	private static ReportManager instance = new ReportManager();

	/**
	 * Until this is set, send leaves the base info out.
	 */
	private ReportBaseInfo reportBaseInfo = null;
	private String appReportBaseUrl = null;
	private String actionReportBaseUrl = null;

	public static ReportManager getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void setReportBaseInfo(ReportBaseInfo reportBaseInfo) {
		this.reportBaseInfo = reportBaseInfo;
	}

	public void setAppReportBaseUrl(String url) {
		this.appReportBaseUrl = url;
	}

	public void setActionReportBaseUrl(String url) {
		this.actionReportBaseUrl = url;
	}

	/**
	 * Sends the start-up report on the calling thread; true when the server took it.
	 *
	 * @param isStart
	 *            the report of an app start (sent as reporttype=start)
	 */
	public boolean appReport(AppReportInfo info, boolean isStart) {
		return send(appReportBaseUrl, info.toParams(), new String[][] { { "reporttype",
				isStart ? "start" : "info" } });
	}

	/** Sends the app's settings files (as posted text) to the app-report server. */
	public boolean configReport(String properties, String voolert) {
		if (TextUtils.isEmpty(appReportBaseUrl)) {
			return false;
		}
		// Joins with "&" when the URL already has a query: "r?x=1" becomes
		// "r?x=1&reporttype=config".
		String url = appReportBaseUrl + (appReportBaseUrl.contains("?") ? "&" : "?")
				+ "reporttype=config";
		// The two settings texts follow each other, each under its bracketed header; any non-null
		// answer counts as taken.
		return NetUtil.doPost(url, "[mirono.properties]\n" + properties + "\n[voolert.conf]\n"
				+ voolert) != null;
	}

	/** Sends one user action, such as "enter" or "return", on the calling thread. */
	public boolean actionReport(ActionInfo.Epg info, String action) {
		return send(actionReportBaseUrl, info.toParams(), new String[][] { { "action", action } });
	}

	private boolean send(String baseUrl, String[][] params, String[][] extra) {
		if (TextUtils.isEmpty(baseUrl)) {
			return false;
		}
		StringBuilder sb = new StringBuilder(baseUrl);
		sb.append(baseUrl.contains("?") ? "&" : "?");
		append(sb, reportBaseInfo == null ? new String[0][] : reportBaseInfo.toParams());
		append(sb, params);
		append(sb, extra);
		// extra always holds a pair, so the last character is always an "&" from append, which is
		// cut: base "r" with pair a=1 gives "r?a=1".
		return NetUtil.connectServer(sb.substring(0, sb.length() - 1));
	}

	private static void append(StringBuilder sb, String[][] params) {
		for (String[] p : params) {
			// A null value gives "name=" with nothing after it.
			sb.append(p[0]).append('=');
			if (p[1] != null) {
				try {
					sb.append(URLEncoder.encode(p[1], "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Java always supports UTF-8, so this branch does not run in practice.
					e.printStackTrace();
				}
			}
			sb.append('&');
		}
	}
}
