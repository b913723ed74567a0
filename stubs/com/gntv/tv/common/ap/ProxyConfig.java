package com.gntv.tv.common.ap;

/**
 * Stand-in for the vendor's proxy configuration type that ProxyManager.init takes.
 */
public interface ProxyConfig {
}
