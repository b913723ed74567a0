package com.mirono.epg.auth;

import com.gntv.tv.common.ap.AuthConfig;

/**
 * The app's configuration of the sign-in module; the defaults serve.
 */
public class ConfigAuth implements AuthConfig {
}
