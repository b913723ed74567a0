package com.gntv.tv.common.base;

import android.util.Xml;

import com.gntv.tv.common.utils.NetUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the vendor's XML parser base: setUrl fetches the URL with a GET and hands the
 * subclass a pull parser on the UTF-8 body, still on START_DOCUMENT.
 */
public abstract class BaseParser {

	public abstract void parse(XmlPullParser xpp) throws Exception;

	public void setUrl(String url) throws Exception {
		HttpURLConnection conn = NetUtil.open(url);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try (InputStream in = conn.getInputStream()) {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(in, "utf-8");
			parse(xpp);
		} finally {
			conn.disconnect();
		}
	}
}
