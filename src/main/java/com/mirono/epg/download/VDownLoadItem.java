/*
 * Carries one download's row between the database, the download service and the screens; the
 * service fills in the sizes and the speed while it polls.
 */
package com.mirono.epg.download;

/**
 * One download: a row of the download table (see VDFactoryManager for the column order).
 * downloadId is the id the local proxy gives the file; sizes are in bytes, speeds in bytes a
 * second.
 */
public class VDownLoadItem {

	public enum DownType {
		DOWNLOADING, WAITING, FINISH, PAUSE, ERROR, UNDOWN
	}

	/**
	 * The table's autoincrement key, used as the row id in updates and broadcasts.
	 */
	public int id;
	public String downloadId;
	public String fid;
	public String mid;
	public String sid;
	public String mtype;
	public String fileName;
	public String playUrl;
	/**
	 * The service sets this together with the table row whenever the state changes.
	 */
	public DownType downType;
	public double totalSize;
	public double currentSize;
	public double realSpeed;
	public double averSpeed;
	/** 1 once progress has been reported, so the row shows a speed. */
	public int visibleSpeed;
	/** The outcome of the query that read the row (VDFactoryManager.search_*). */
	public int searchCode;
}
