/*
 * Keeps one shared reporter whose single background thread sends each report through
 * ReportManager, one at a time, in the order report was called.
 */
package com.mirono.epg.corelib.ui.view.report;

import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.useraction.ActionInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports user actions in the background, so callers on any thread never wait for the network.
 */
public class UserActionReportManager {

	private static UserActionReportManager instance = new UserActionReportManager();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static UserActionReportManager GetInstance() {
		return instance;
	}

	/**
	 * Returns at once; info and action are passed on unchanged when the task runs.
	 */
	public void report(final ActionInfo.Epg info, final String action) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ReportManager.getInstance().actionReport(info, action);
			}
		});
	}
}
