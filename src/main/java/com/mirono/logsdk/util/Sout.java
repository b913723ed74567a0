/*
 * Writes debug lines under the "logsdk" tag; a null message prints as "null".
 */
package com.mirono.logsdk.util;

import android.util.Log;

/**
 * The log SDK's own trace output.
 */
public class Sout {

	public static void print(String msg) {
		Log.d("logsdk", String.valueOf(msg));
	}
}
