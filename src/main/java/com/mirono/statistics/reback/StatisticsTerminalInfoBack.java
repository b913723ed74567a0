/*
 * Callback that receives the result text of a terminal-info report.
 */
package com.mirono.statistics.reback;

/**
 * Answer of a terminal-info report: "0" when the server took it.
 */
public interface StatisticsTerminalInfoBack {
	void reBack(String result);
}
