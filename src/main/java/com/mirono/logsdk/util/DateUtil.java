/*
 * Timestamps for log file names.
 */
package com.mirono.logsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** The current time as yyyyMMddHHmmss: no '_' or '/', as log file names need. */
	public static String getDateyyyy_mm_ss() {
		// Locale.US keeps the digits ASCII; a new formatter on each call avoids sharing one
		// between threads.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
