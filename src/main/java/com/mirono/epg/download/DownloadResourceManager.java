/*
 * Holds the application context and uses it to find the app's folders on mounted storage; the
 * download folder sits on the first of them. initContext must run before getExitDisk or
 * getDownLoadPath, since both read the context. formetFileSize is a static formatter that needs no
 * context.
 */
package com.mirono.epg.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Where downloads go: the storage volumes (disks) that are mounted, and the download folder on
 * the first of them.
 */
public class DownloadResourceManager {

	private static DownloadResourceManager instance = new DownloadResourceManager();

	private Context context = null;

	public static DownloadResourceManager getInstance() {
		return instance;
	}

	public void initContext(Context context) {
		// Keeps the application context, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/** The mounted disks' folders for this app; null when there is no disk. */
	public List<String> getExitDisk() {
		List<String> disks = new ArrayList<String>();
		for (File dir : context.getExternalFilesDirs(null)) {
			// Volumes that are absent give null entries and unmounted ones fail the state check;
			// both are skipped.
			if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
				disks.add(dir.getAbsolutePath());
			}
		}
		return disks.isEmpty() ? null : disks;
	}

	/** The download folder on the first disk, created when missing; null without a disk. */
	public String getDownLoadPath() {
		List<String> disks = getExitDisk();
		if (disks == null) {
			return null;
		}
		File dir = new File(disks.get(0), "download");
		// mkdirs does nothing when the folder already exists, so repeated calls return the same
		// path.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** A size in bytes for people: "512B", "1.50KB", "12.30MB", "2.00GB". */
	public static String formetFileSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			// Bytes are cut to a whole number, e.g. 1023.9 gives "1023B". Larger sizes keep two
			// decimals, e.g. 1536 gives "1.50KB".
			return (long) size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024 / 1024) + "MB";
		}
		return df.format(size / 1024 / 1024 / 1024) + "GB";
	}
}
