/*
 * Opens GET requests and hands back the response body as a stream, through one shared instance.
 */
package com.mirono.logsdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET requests whose body is read as a stream.
 */
public class BaseHttpInputStream {

	private static BaseHttpInputStream instance = new BaseHttpInputStream();

	public static BaseHttpInputStream getInstance() {
		return instance;
	}

	/** The body of a GET; headers may be null. The caller closes the stream. */
	public InputStream getInputStream(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each give up after 10 seconds with an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		// An HTTP error status makes getInputStream throw an IOException instead of returning a
		// body.
		return conn.getInputStream();
	}
}
