/*
 * Identity fields of the reporter, sent with every report; toParams gives them as name and value
 * pairs.
 */
package com.mirono.statistics.report;

/**
 * Who reports: sent with every report.
 */
public class ReportBaseInfo {

	final String oemid;
	final String appId;
	final String versionCode;
	final String hid;
	final String uid;

	public ReportBaseInfo(String oemid, String appId, String versionCode, String hid, String uid) {
		this.oemid = oemid;
		this.appId = appId;
		this.versionCode = versionCode;
		this.hid = hid;
		this.uid = uid;
	}

	String[][] toParams() {
		// appId goes out as "appid" and versionCode as "version"; ReportManager sends a null value
		// as an empty one.
		return new String[][] { { "oemid", oemid }, { "appid", appId },
				{ "version", versionCode }, { "hid", hid }, { "uid", uid } };
	}
}
