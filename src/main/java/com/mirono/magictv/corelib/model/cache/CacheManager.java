/*
 * Holds the live-channel cache root folder in one shared instance; setRootPath replaces the
 * default.
 */
package com.mirono.magictv.corelib.model.cache;

/**
 * Root folder of the live-channel cache.
 */
public class CacheManager {

	private static CacheManager instance = new CacheManager();

	private String rootPath = "sdcard/mirono/live";

	public static CacheManager GetInstance() {
		return instance;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
}
