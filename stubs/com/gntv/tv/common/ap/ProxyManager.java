package com.gntv.tv.common.ap;

import android.content.Context;

/**
 * Stand-in for the vendor's local proxy controller. The proxy it runs is the small local
 * download proxy of stubs/ (LocalProxy), listening on 127.0.0.1:5656.
 */
public class ProxyManager {

	private static ProxyManager instance = new ProxyManager();

	public static ProxyManager GetInstance() {
		return instance;
	}

	public void init(ProxyConfig config, Context context) {
	}

	public boolean isProxyRunning() {
		return LocalProxy.isRunning();
	}

	public void startProxy() {
		LocalProxy.start(LocalProxy.PORT);
	}

	public void exitProxy() {
		LocalProxy.stop();
	}

	public void deleteProxyFiles() {
		LocalProxy.deleteFiles();
	}

	public ProxyInfo getProxyInfo() {
		return isProxyRunning() ? new ProxyInfo() : null;
	}
}
