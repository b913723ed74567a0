package com.gntv.tv.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for the vendor's file helper.
 */
public class FileUtil {

	/**
	 * Downloads url into dir/fileName. Returns 0 when it was downloaded, -1 on failure (a partial
	 * file is removed).
	 */
	public static int downLoadFile(String url, String dir, String fileName) {
		File file = new File(dir, fileName);
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = NetUtil.open(url);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			return 0;
		} catch (Exception e) {
			LogUtil.d("FileUtil-->downLoadFile-->" + e);
			file.delete();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
