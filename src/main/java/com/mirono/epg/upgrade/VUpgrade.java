/*
 * Checks the portal for a newer app version on a background thread, downloads the package into the
 * app's file folder and opens it with the installer. A ResponseParser collects the tags, then
 * checkUpgrade stops at the first failing step, and every exception ends as false.
 */
package com.mirono.epg.upgrade;

import android.content.Context;

import com.gntv.tv.common.utils.DeviceUtil;
import com.gntv.tv.common.utils.FileUtil;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.Config;
import com.mirono.epg.LauncherApplication;
import com.mirono.epg.corelib.model.base.ResponseParser;
import com.mirono.epg.corelib.model.base.BaseManager;

import java.io.File;

/**
 * The app's self-upgrade: asks the portal for the newest version
 * (&lt;response&gt;&lt;versioncode/&gt;&lt;url/&gt;&lt;/response&gt;); a newer one is downloaded and handed to
 * the system installer.
 */
public class VUpgrade extends BaseManager {

	private static final String APK_NAME = "epg_upgrade.apk";

	private final Context context;

	public VUpgrade(Context context) {
		this.context = context;
	}

	public void startCheckUpgrade() {
		// The thread drops the result; only the log tells what happened.
		new Thread("VUpgrade") {
			@Override
			public void run() {
				checkUpgrade();
			}
		}.start();
	}

	/** True when a newer version was found and handed to the installer. */
	boolean checkUpgrade() {
		// answer[0] holds the version code and answer[1] the package URL; if a tag repeats, its
		// last value wins.
		final String[] answer = new String[2];
		ResponseParser parser = new ResponseParser() {
			@Override
			protected void begin() {
			}

			@Override
			protected void field(String record, String tag, String text) {
				if ("versioncode".equals(tag)) {
					answer[0] = text;
				} else if ("url".equals(tag)) {
					answer[1] = text;
				}
			}
		};
		try {
			parser.setUrl(getPortalUrl("upgrade"));
			// A missing or non-numeric version makes parseInt throw, and the catch turns that into
			// false. Newest 12 against installed 11 goes on; 11 against 11 stops.
			int newest = Integer.parseInt(answer[0]);
			if (newest <= Integer.parseInt(Config.GetInstance().getVersionCode())
					|| answer[1] == null || answer[1].length() == 0) {
				LogUtil.d("VUpgrade-->no newer version");
				return false;
			}
			String dir = LauncherApplication.GetInstance().getFilePath();
			// Any result other than 0 counts as a failed download.
			if (FileUtil.downLoadFile(answer[1], dir, APK_NAME) != 0) {
				return false;
			}
			File apk = new File(dir, APK_NAME);
			// Readable by every user, not only the owner, so the installer can open it.
			apk.setReadable(true, false);
			DeviceUtil.installApk(context, apk);
			return true;
		} catch (Exception e) {
			LogUtil.d("VUpgrade-->" + e);
			return false;
		}
	}
}
