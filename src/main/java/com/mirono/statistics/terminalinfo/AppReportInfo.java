/*
 * Holds the values of the start-up report and turns them into query pairs for ReportManager. The
 * setters only store, with no checks. A field left unset is null and is sent as an empty value,
 * never left out.
 */
package com.mirono.statistics.terminalinfo;

/**
 * The start-up report: versions of the auth, proxy and app parts, and the licence result.
 */
public class AppReportInfo {

	private String mironoAuth;
	private String authCompile;
	private String mironoAgent;
	private String agentCompile;
	private String agentLibs;
	private String upgradeVersion;
	/**
	 * Set through setTerminaLogVersion and sent as "terminallogversion".
	 */
	private String terminaLogVersion;
	private String apkStartType;
	private String isAuth;
	private String sn;
	private String sdkModuleVersion;
	private String sdkModuleType;

	public void setMironoAuth(String mironoAuth) { this.mironoAuth = mironoAuth; }

	public void setAuthCompile(String authCompile) { this.authCompile = authCompile; }

	public void setMironoAgent(String mironoAgent) { this.mironoAgent = mironoAgent; }

	public void setAgentCompile(String agentCompile) { this.agentCompile = agentCompile; }

	public void setAgentLibs(String agentLibs) { this.agentLibs = agentLibs; }

	public void setUpgradeVersion(String upgradeVersion) { this.upgradeVersion = upgradeVersion; }

	public void setTerminaLogVersion(String v) { this.terminaLogVersion = v; }

	public void setApkStartType(String apkStartType) { this.apkStartType = apkStartType; }

	public void setIsAuth(String isAuth) { this.isAuth = isAuth; }

	public void setSn(String sn) { this.sn = sn; }

	public void setSdkModuleVersion(String v) { this.sdkModuleVersion = v; }

	public void setSdkModuleType(String sdkModuleType) { this.sdkModuleType = sdkModuleType; }

	/** The report parameters, in request order. */
	public String[][] toParams() {
		// All twelve pairs are always sent in this order, after the base info. The names are the
		// field names in lower case, except that terminaLogVersion gains an "l".
		return new String[][] { { "mironoauth", mironoAuth }, { "authcompile", authCompile },
				{ "mironoagent", mironoAgent }, { "agentcompile", agentCompile },
				{ "agentlibs", agentLibs }, { "upgradeversion", upgradeVersion },
				{ "terminallogversion", terminaLogVersion }, { "apkstarttype", apkStartType },
				{ "isauth", isAuth }, { "sn", sn }, { "sdkmoduleversion", sdkModuleVersion },
				{ "sdkmoduletype", sdkModuleType } };
	}
}
