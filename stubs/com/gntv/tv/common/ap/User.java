package com.gntv.tv.common.ap;

import java.util.Properties;

/**
 * Stand-in for the vendor's signed-in user, read by AuthManager from its properties file.
 */
public class User {

	private final Properties p;

	User(Properties p) {
		this.p = p;
	}

	private String get(String key) {
		return p.getProperty("user." + key);
	}

	public String getStatus() {
		return get("status");
	}

	public String getUid() {
		return get("uid");
	}

	public String getHid() {
		return get("hid");
	}

	public String getOemid() {
		return get("oemid");
	}

	public String getPortal() {
		return get("portal");
	}

	public String getVersion() {
		return get("version");
	}

	public String getBuildtime() {
		return get("buildtime");
	}
}
