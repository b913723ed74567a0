package com.gntv.tv.common.ap;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the vendor's sign-in client (the operator's auth process is not rebuilt here).
 * startAuth() reads the signed-in user and the URL list from the properties file named by the
 * JVM setting "gntv.auth.properties" (see README); without that file sign-in fails. Keys:
 * "user.&lt;field&gt;" for the user, "url.&lt;name&gt;" for the URL list, "auth.server" and "auth.port".
 */
public class AuthManager {

	private static AuthManager instance = new AuthManager();

	private Properties props = null;
	private User user = null;
	private UrlList urlList = null;

	public static AuthManager GetInstance() {
		return instance;
	}

	public void init(AuthConfig config, Context context, boolean flag) {
	}

	public synchronized boolean startAuth() {
		String file = System.getProperty("gntv.auth.properties");
		if (file == null) {
			return false;
		}
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (Exception e) {
			return false;
		}
		props = p;
		user = new User(p);
		urlList = new UrlList(p);
		return true;
	}

	public User getUser() {
		return user;
	}

	public UrlList getUrlList() {
		return urlList;
	}

	/** Drops the signed-in state. */
	public synchronized void exitAuth() {
		props = null;
		user = null;
		urlList = null;
	}

	public void deleteAuthFiles() {
	}

	/**
	 * Drops the sign-in cache. The stand-in keeps none (startAuth always reads the file afresh),
	 * so the last user and URL list stay readable until the next startAuth.
	 */
	public void clear() {
	}

	public int getAuthPort() {
		return props == null ? 0 : Integer.parseInt(props.getProperty("auth.port", "0"));
	}

	public String getAuthServer() {
		return props == null ? null : props.getProperty("auth.server");
	}

	/** The stand-in signs nothing: the play URL is handed back as it is. */
	public String formatAuthPlayUrl(String mid, String sid, String fid, String pid,
			String ptype, String downUrl, String mtype, String a8, String ispid,
			String coderate, String mediumtype, String epgid, String cpid,
			String cdnType, String a15, String viewType, String a17, String a18,
			String a19) {
		return downUrl;
	}
}
