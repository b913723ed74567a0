/*
 * Turns terminal-info calls into ReportManager reports and passes "0" or "1" to the callback. Both
 * methods block the calling thread and call the callback before they return, so it runs on that
 * thread.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.terminalinfo.AppReportInfo;

/**
 * Terminal-info reports (app versions, licence state, settings files) through ReportManager;
 * the callback gets "0" when the server took the report, "1" otherwise.
 */
public class StatisticsTerminalInfoService {

	private static StatisticsTerminalInfoService instance = new StatisticsTerminalInfoService();

	public static StatisticsTerminalInfoService getInstance() {
		return instance;
	}

	public void transferAppinfoReportMessage(String apkStartType, String upgradeVersion,
			String terminalLogVersion, String sdkModuleVersion, String sdkModuleType,
			String isAuth, String sn, String mironoAgent, StatisticsTerminalInfoBack back) {
		// Fields not passed here, such as mironoAuth or agentLibs, stay null and go out as empty
		// values.
		AppReportInfo info = new AppReportInfo();
		info.setApkStartType(apkStartType);
		info.setUpgradeVersion(upgradeVersion);
		info.setTerminaLogVersion(terminalLogVersion);
		info.setSdkModuleVersion(sdkModuleVersion);
		info.setSdkModuleType(sdkModuleType);
		info.setIsAuth(isAuth);
		info.setSn(sn);
		info.setMironoAgent(mironoAgent);
		// isStart false makes this an info report, not a start report; a null back throws after
		// the report is sent.
		back.reBack(ReportManager.getInstance().appReport(info, false) ? "0" : "1");
	}

	public void transferAppconfigReportMessage(String properties, String voolert,
			StatisticsTerminalInfoBack back) {
		back.reBack(ReportManager.getInstance().configReport(properties, voolert) ? "0" : "1");
	}
}
