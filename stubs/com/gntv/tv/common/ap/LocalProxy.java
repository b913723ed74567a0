package com.gntv.tv.common.ap;

import com.gntv.tv.common.utils.LogUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's local proxy process, a small HTTP server on 127.0.0.1: "/play?url='…'"
 * passes a media URL through; "/httpplaylist_on" (a play list), "/logon" and "/logoff" (a log
 * session) are answered "ok". Its files live in the folder "localproxy" under java.io.tmpdir.
 */
public class LocalProxy {

	public static final int PORT = 5656;
	public static final String VERSION = "stub-1.0";

	private static HttpServer server = null;

	public static synchronized boolean isRunning() {
		return server != null;
	}

	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", LocalProxy::handle);
			s.start();
			server = s;
		} catch (IOException e) {
			LogUtil.d("LocalProxy-->start-->" + e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static File dir() {
		return new File(System.getProperty("java.io.tmpdir"), "localproxy");
	}

	public static void deleteFiles() {
		File[] files = dir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Query parameters, decoded; a quoted value is taken whole, '&amp;'s inside it included, and
	 * its quotes are removed.
	 */
	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q == null) {
			return map;
		}
		String[] pairs = q.split("&");
		for (int n = 0; n < pairs.length; n++) {
			String pair = pairs[n];
			while (pair.contains("='") && !pair.endsWith("'") && n + 1 < pairs.length) {
				pair += "&" + pairs[++n];
			}
			int i = pair.indexOf('=');
			if (i < 0) {
				continue;
			}
			String v = URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			map.put(pair.substring(0, i), v);
		}
		return map;
	}

	static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("/play".equals(path)) {
			passThrough(ex, query(ex).get("url"));
		} else if ("/httpplaylist_on".equals(path) || "/logon".equals(path)
				|| "/logoff".equals(path)) {
			reply(ex, 200, "ok");
		} else if ("/localm3u8".equals(path)) {
			reply(ex, 200, LocalDownload.command(query(ex)));
		} else {
			reply(ex, 404, "");
		}
	}

	private static void passThrough(HttpExchange ex, String url) throws IOException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			String type = conn.getContentType();
			if (type != null) {
				ex.getResponseHeaders().set("Content-Type", type);
			}
			ex.sendResponseHeaders(code, Math.max(conn.getContentLengthLong(), 0));
			try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					OutputStream os = ex.getResponseBody()) {
				if (in != null) {
					in.transferTo(os);
				}
			}
		} catch (Exception e) {
			reply(ex, 502, "");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
