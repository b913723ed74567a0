package com.gntv.tv.common.ap;

import java.util.Properties;

/**
 * Stand-in for the vendor's URL list, read by AuthManager from its properties file ("url.*").
 */
public class UrlList {

	private final Properties p;

	UrlList(Properties p) {
		this.p = p;
	}

	private String get(String key) {
		return p.getProperty("url." + key);
	}

	public String getStatus() { return get("status"); }

	public String getError_qq() { return get("error_qq"); }

	public String getError_weixin() { return get("error_weixin"); }

	public String getTerminalInfoStat() { return get("terminalInfoStat"); }

	public String getPlayReport() { return get("playReport"); }

	public String getOttPlateAuthPolicy() { return get("ottPlateAuthPolicy"); }

	public String getCacheNotice() { return get("cacheNotice"); }

	public String getMessage() { return get("message"); }

	public String getAccount() { return get("account"); }

	public String getUniPay() { return get("uniPay"); }

	public String getOrderAgreement() { return get("orderAgreement"); }

	public String getRegisterAgreement() { return get("registerAgreement"); }

	public String getWeixinqrCode() { return get("weixinqrCode"); }

	public String getWeixinReport() { return get("weixinReport"); }

	public String getLinkShort() { return get("linkShort"); }

	public String getTransScreen() { return get("transScreen"); }

	public String getTransscreenResume() { return get("transscreenResume"); }

	public String getTransscreenFavorite() { return get("transscreenFavorite"); }

	public String getKaraokeDownload() { return get("karaokeDownload"); }
}
