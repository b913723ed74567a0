/*
 * A plain holder that the parser fills tag by tag; all values stay strings, and callers parse the
 * numbers themselves.
 */
package com.mirono.epg.download.proxy;

/**
 * The local proxy's answer to a download command: status ("0" done), the file's id, its state
 * (downloading, finish, stop, error or none), sizes in bytes and the speed in bytes a second.
 */
public class ProxyResult {
	private String status;
	private String fid;
	private String fileStatus;
	private String currentSize;
	private String totalSize;
	private String speed;

	public String getStatus() {
		return status;
	}

	public String getFid() {
		return fid;
	}

	public String getFileStatus() {
		return fileStatus;
	}

	public String getCurrentSize() {
		return currentSize;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public String getSpeed() {
		return speed;
	}

	/**
	 * Package-private, so only the parser in this package fills it. Tags must match exactly in
	 * lowercase and any other tag is ignored; a tag that is not sent leaves its field null.
	 */
	void set(String tag, String value) {
		if ("status".equals(tag)) {
			status = value;
		} else if ("fid".equals(tag)) {
			fid = value;
		} else if ("filestatus".equals(tag)) {
			fileStatus = value;
		} else if ("currentsize".equals(tag)) {
			currentSize = value;
		} else if ("totalsize".equals(tag)) {
			totalSize = value;
		} else if ("speed".equals(tag)) {
			speed = value;
		}
	}
}
