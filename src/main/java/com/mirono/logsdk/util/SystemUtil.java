package com.mirono.logsdk.util;

import android.os.Environment;

import java.io.File;

public class SystemUtil {

	/** Bytes available on the data partition, where the log files are written. */
	public static long getKeyong() {
		File dir = Environment.getDataDirectory();
		// a folder not made yet is measured on the partition that will hold it
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir == null ? 0 : dir.getUsableSpace();
	}
}
