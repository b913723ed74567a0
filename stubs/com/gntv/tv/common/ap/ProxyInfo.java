package com.gntv.tv.common.ap;

/**
 * Stand-in for the vendor's proxy version info: it describes the stand-in proxy of stubs/.
 */
public class ProxyInfo {

	public String getVersion() {
		return LocalProxy.VERSION;
	}

	public String getBuildTime() {
		return LocalProxy.VERSION;
	}

	public String getM3u8Version() {
		return LocalProxy.VERSION;
	}
}
