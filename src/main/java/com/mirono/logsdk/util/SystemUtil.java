/*
 * Reports the free bytes on the data partition, read anew through StatFs on each call.
 */
package com.mirono.logsdk.util;

import android.os.Environment;
import android.os.StatFs;

public class SystemUtil {

	/** Bytes available on the data partition, where the log files are written. */
	public static long getKeyong() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}
}
