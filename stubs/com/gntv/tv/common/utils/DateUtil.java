package com.gntv.tv.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the vendor's date helper.
 */
public class DateUtil {

	/** The current time as yyyyMMddHHmmss, the request timestamp the servers take. */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** A play position in seconds as hh:mm:ss. */
	public static String secondToString(int seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600,
				seconds / 60 % 60, seconds % 60);
	}
}
