package com.gntv.tv.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor's HTTP helper: plain HttpURLConnection requests, UTF-8 bodies.
 * Every method answers false or null on failure instead of throwing.
 */
public class NetUtil {

	private static final int TIMEOUT = 10000;

	/** GET; the body is appended to out. True on HTTP 200. */
	public static boolean connectServer(String url, StringBuffer out) {
		String body = request(url, null, 1, TIMEOUT, TIMEOUT);
		if (body == null) {
			return false;
		}
		out.append(body);
		return true;
	}

	/** GET whose answer is not needed. */
	public static boolean connectServer(String url) {
		return request(url, null, 1, TIMEOUT, TIMEOUT) != null;
	}

	/**
	 * GET tried up to tryTimes times, with the connect and read timeouts in seconds.
	 */
	public static boolean doGet(String url, int tryTimes, int connectTimeout, int readTimeout) {
		return request(url, null, tryTimes, connectTimeout * 1000, readTimeout * 1000) != null;
	}

	/** POST of body; the answer, or null on failure. */
	public static String doPost(String url, String body) {
		return request(url, body, 1, TIMEOUT, TIMEOUT);
	}

	/** POST of body; the answer is appended to out. True on HTTP 200. */
	public static boolean doPost(String url, String body, StringBuffer out) {
		String answer = request(url, body, 1, TIMEOUT, TIMEOUT);
		if (answer == null) {
			return false;
		}
		out.append(answer);
		return true;
	}

	/**
	 * Opens a connection, first percent-encoding the characters a request line may not carry
	 * (such as the &lt;, &quot; and { of a query that holds XML or JSON); '%' escapes stay as given.
	 */
	public static HttpURLConnection open(String url) throws java.io.IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "<>\"{}|\\^`".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return (HttpURLConnection) new URL(sb.toString()).openConnection();
	}

	private static String request(String url, String body, int tryTimes, int connectTimeout,
			int readTimeout) {
		for (int i = 0; i < Math.max(1, tryTimes); i++) {
			HttpURLConnection conn = null;
			try {
				conn = open(url);
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					try (OutputStream os = conn.getOutputStream()) {
						os.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					continue;
				}
				return readAll(conn.getInputStream());
			} catch (Exception e) {
				LogUtil.d("NetUtil-->" + url + "-->" + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}

	static String readAll(InputStream is) throws java.io.IOException {
		try (InputStream in = is) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
