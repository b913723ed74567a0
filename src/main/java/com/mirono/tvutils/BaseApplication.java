/*
 * Stores the running Application statically in onCreate.
 */
package com.mirono.tvutils;

import android.app.Application;

/**
 * Application base that keeps the running instance for code without a Context.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance = null;

	public static BaseApplication GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate, so GetInstance still returns null during it.
		instance = this;
	}
}
