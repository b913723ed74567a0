/*
 * Helpers for stopping processes: destroy one off the calling thread, kill one by pid, or read a
 * pid from a Process's text form.
 */
package com.mirono.logsdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessModel {

	/** Destroys the process on another thread, so a blocked stream does not hold the caller. */
	public static void asyncProcessDestroy(final Process process) {
		new Thread("ProcessDestroy") {
			@Override
			public void run() {
				process.destroy();
			}
		}.start();
	}

	public static void killProcess(String pid) throws java.io.IOException {
		// Starts the kill command and does not wait for it or check its result.
		Runtime.getRuntime().exec(new String[] { "kill", pid });
	}

	/** The pid in a Process's text, such as "Process[pid=123, ...]"; -1 when it has none. */
	public static int getProcessId(String processToString) {
		Matcher m = Pattern.compile("pid=(\\d+)").matcher(processToString);
		// Takes the first match: "Process[pid=123, hasExited=false]" gives 123.
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}
}
