/*
 * Sends one log file and its identifying fields as a multipart POST and returns the server's reply
 * as UTF-8 text. Each field is its own part, the file part comes last, and a closing boundary ends
 * the body.
 */
package com.mirono.logsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a log file as multipart/form-data: the fields apkversion, oemid, mac, packagename and
 * time, and the file under "file". Answers the server's reply, which carries "status": 0 when the
 * log was taken.
 */
public class UploadUtil {

	/**
	 * This text must never appear inside a field value or the log, or the server would split the
	 * body there.
	 */
	private static final String BOUNDARY = "----logsdk-upload";

	public String uploadFile(InputStream is, String url, String apkversion, String oemid,
			String mac, String packageName, String time) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream os = conn.getOutputStream();
			try {
				String[][] fields = { { "apkversion", apkversion }, { "oemid", oemid },
						{ "mac", mac }, { "packagename", packageName }, { "time", time } };
				// String concatenation writes a null field value as the text "null".
				for (String[] f : fields) {
					write(os, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0]
							+ "\"\r\n\r\n" + f[1] + "\r\n");
				}
				// The file name joins three fields: apkversion 210, oemid 7 and time 123 give
				// "210_7_123.log".
				write(os, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\";"
						+ " filename=\"" + apkversion + "_" + oemid + "_" + time + ".log\"\r\n"
						+ "Content-Type: text/plain\r\n\r\n");
				byte[] buf = new byte[8192];
				int n;
				// The log is copied in 8 KB chunks; is is read to its end but left open, since the
				// caller owns it.
				while ((n = is.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
				// The leading CRLF ends the file data before the closing boundary.
				write(os, "\r\n--" + BOUNDARY + "--\r\n");
			} finally {
				os.close();
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void write(OutputStream os, String s) throws IOException {
		os.write(s.getBytes("UTF-8"));
	}
}
