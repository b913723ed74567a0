/*
 * Writes debug and error lines under one tag; String.valueOf turns a null message into "null".
 */
package com.mirono.epg.player.utils;

/**
 * The player's log output.
 */
public class Log {

	private static final String TAG = "MironoPlayer";

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
