/*
 * All state is in static fields, so there is one controller per process. init must run first to
 * store the application context and the identifiers later handed to MironoLogService2; the key
 * handler then calls onMenuKeyDown and onMenuKeyUp for each MENU press. The time of the first
 * key-down, measured against the key-up, tells a long press, and the service's own flag decides
 * whether that press starts or stops a capture.
 */
package com.mirono.epg.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.service.MironoLogService2;

/**
 * Log capture on the menu key: holding MENU for LONG_PRESS_MS starts capturing the device log;
 * holding it again stops the capture and uploads the log. Progress is shown as toasts with the
 * capture's callback code.
 */
public class UploadLogControler {

	static final long LONG_PRESS_MS = 3000;

	private static Context context = null;
	private static String versionCode = null;
	private static String mac = null;
	private static String packageName = null;
	private static String port = null;
	/**
	 * 0 means no press is being timed; the first down event of a press sets it, and key repeats
	 * leave it alone.
	 */
	private static long menuDownTime = 0;

	/**
	 * Each capture message is toasted as the message followed by its code in brackets.
	 */
	private static final RebackInterface reback = new RebackInterface() {
		@Override
		public void reaback(int code, String msg) {
			toast(msg + "(" + code + ")");
		}
	};

	/** Keeps the values the upload names the log with, and sends logs left from earlier runs. */
	public static void init(Context ctx, String version, String macAddress, String pkg,
			String proxyPort) {
		// The application context is stored instead of the passed one, so no activity is kept
		// alive by this static field.
		context = ctx.getApplicationContext();
		versionCode = version;
		mac = macAddress;
		packageName = pkg;
		port = proxyPort;
		MironoLogService2.getInstance().initBasicData(context);
	}

	public static void onMenuKeyDown() {
		if (menuDownTime == 0) {
			menuDownTime = SystemClock.uptimeMillis();
		}
	}

	/**
	 * @return false when the press was a long one and went to the log capture, true when it is an
	 *         ordinary menu press
	 */
	public static boolean onMenuKeyUp(String oemid) {
		// An up with no timed down counts as held 0 ms, an ordinary press. Example: down at 10000
		// ms and up at 13200 ms gives 3200, which reaches LONG_PRESS_MS.
		long held = menuDownTime == 0 ? 0 : SystemClock.uptimeMillis() - menuDownTime;
		// Reset before any return so the next press is timed afresh.
		menuDownTime = 0;
		// Without init there is no context for toasts, so even a long press passes as ordinary.
		if (held < LONG_PRESS_MS || context == null) {
			return true;
		}
		MironoLogService2 service = MironoLogService2.getInstance();
		// The service's own state flag, not a field here, says whether a capture is running.
		if (service.isStateFlag()) {
			toast("停止收集日志，正在上传");
			service.closeLogcat();
		} else {
			toast("开始收集日志");
			service.logcat(versionCode, oemid, mac, packageName, reback, port);
		}
		return false;
	}

	/** Stops a running capture without uploading it. */
	public static void closeLogcatProcess() {
		MironoLogService2.getInstance().closeProcess();
	}

	private static void toast(final String text) {
		// Posted to the main looper because the capture's callback may arrive on another thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
