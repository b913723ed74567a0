package com.mirono.epg.proxy;

import com.gntv.tv.common.ap.ProxyConfig;

/**
 * The app's configuration of the local proxy; the defaults serve.
 */
public class ConfigProxy implements ProxyConfig {
}
