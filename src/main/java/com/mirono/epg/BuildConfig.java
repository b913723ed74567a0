package com.mirono.epg;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
