package com.gntv.tv.common.ap;

/**
 * Stand-in for the vendor's auth configuration type that AuthManager.init takes.
 */
public interface AuthConfig {
}
