package com.gntv.tv.common.utils;

import android.util.Log;

/**
 * Stand-in for the vendor's log helper, on android.util.Log.
 */
public class LogUtil {

	private static final String TAG = "epg";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
