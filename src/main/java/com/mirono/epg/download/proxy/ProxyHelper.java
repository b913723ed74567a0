/*
 * Sends download commands to a local proxy server and reads its replies. Each public method builds
 * a /localm3u8 query URL with a type parameter, and getResult hands that URL to ProxyResultParser,
 * which turns it into a ProxyResult. The server base comes from the proxy listener registered on
 * VDownloader. start also needs the play-url listener, which supplies the URL of the download
 * item. Every call returns null when building or parsing throws, so callers must handle a null
 * result.
 */
package com.mirono.epg.download.proxy;

import android.text.TextUtils;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.VDownloader;

public class ProxyHelper {

	/**
	 * Created eagerly when the class loads, so GetInstance never returns null and needs no
	 * locking.
	 */
	private static ProxyHelper instance = new ProxyHelper();

	private ProxyHelper() {
	}

	public static ProxyHelper GetInstance() {
		return instance;
	}

	public ProxyResult start(VDownLoadItem downLoadItem) {
		ProxyResult proxyResult = null;
		// Without a registered play-url listener the proxy is not contacted and null is returned.
		if (VDownloader.GetInstance().getPlayUrlListener() != null) {
			String strUrl = VDownloader.GetInstance().getPlayUrlListener()
					.getPlayUrl(downLoadItem);
			String url = getStartUrl(strUrl);
			LogUtil.d("ProxyHelper-->start-->url-->" + url);
			proxyResult = getResult(url);
		}
		return proxyResult;
	}

	public ProxyResult finish() {
		String url = getFinishUrl();
		LogUtil.d("ProxyHelper-->finish-->url-->" + url);
		return getResult(url);
	}

	public ProxyResult getSpeed() {
		String url = getSpeedUrl();
		LogUtil.d("ProxyHelper-->getSpeed-->url-->" + url);
		return getResult(url);
	}

	public ProxyResult getStatus(String fid) {
		String url = getStatusUrl(fid);
		LogUtil.d("ProxyHelper-->getStatus-->url-->" + url);
		return getResult(url);
	}

	public ProxyResult deleteFile(String fid) {
		String url = getDeleteFileUrl(fid);
		LogUtil.d("ProxyHelper-->deleteFile-->url-->" + url);
		return getResult(url);
	}

	/**
	 * Any exception from creating or running the parser is logged and swallowed, leaving null as
	 * the result.
	 */
	private ProxyResult getResult(String url) {
		ProxyResult result = null;
		try {
			ProxyResultParser xmlParser = new ProxyResultParser();
			xmlParser.setUrl(url);
			result = xmlParser.getProxyResult();
		} catch (Exception e) {
			LogUtil.d("ProxyHelper-->Exception");
			LogUtil.d(e.toString());
		}
		return result;
	}

	private String getStartUrl(String playUrl) {
		StringBuilder sb = new StringBuilder();
		sb.append(getProxyServer());
		sb.append("/localm3u8?");
		sb.append("type=");
		sb.append("downloadstart");
		sb.append("&");
		sb.append("url=");
		// The play URL is wrapped in single quotes and appended as is, with no URL encoding.
		sb.append("'" + playUrl + "'");
		return sb.toString();
	}

	private String getFinishUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(getProxyServer());
		sb.append("/localm3u8?");
		sb.append("type=");
		sb.append("downloadstop");
		return sb.toString();
	}

	private String getSpeedUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(getProxyServer());
		sb.append("/localm3u8?");
		sb.append("type=");
		sb.append("downloadspeed");
		return sb.toString();
	}

	private String getStatusUrl(String fid) {
		StringBuilder sb = new StringBuilder();
		sb.append(getProxyServer());
		sb.append("/localm3u8?");
		sb.append("type=");
		sb.append("filestatus");
		sb.append("&");
		sb.append("fid=");
		// fid is appended raw; with the default server and fid 42 the URL is the default base
		// followed by /localm3u8?type=filestatus&fid=42.
		sb.append(fid);
		return sb.toString();
	}

	private String getDeleteFileUrl(String fid) {
		StringBuilder sb = new StringBuilder();
		sb.append(getProxyServer());
		sb.append("/localm3u8?");
		sb.append("type=");
		sb.append("filedelete");
		sb.append("&");
		sb.append("fid=");
		sb.append(fid);
		return sb.toString();
	}

	/**
	 * The listener's server is used only when a listener exists and returns non-empty text; a null
	 * listener or a null or empty value falls back to the loopback default on port 5656.
	 */
	private String getProxyServer() {
		if (VDownloader.GetInstance().getProxyListener() != null) {
			String proxyServer = VDownloader.GetInstance().getProxyListener()
					.getProxyServer();
			if (!TextUtils.isEmpty(proxyServer)) {
				return proxyServer;
			}
		}
		return "http://127.0.0.1:5656";
	}
}
