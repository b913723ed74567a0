/*
 * Builds and sends playback statistics for a single play session through the statistics service.
 * The constructor gathers app, item and screen details and opens a session with the service, but
 * only if a new page report URL is available. It also stores a session id that later status and
 * heartbeat reports reuse. Every call to the service is skipped unless MediaController.isReport is
 * true.
 */
package com.mirono.epg.player.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.MediaController;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.statistics.service.StatisticsPlayerStatusNewService;
import com.mirono.util.prop.PropertiesUtil;

import java.util.Random;

public class NewPlayActionReport {
	private Context context;

	private PlayItem item;
	private IMediaPlayer player;
	private static final String TAG = "PlayActionReporter";
	/**
	 * Holds "0" until the constructor replaces it, and is then shared by every report this object
	 * sends.
	 */
	private String sessionid = "0";

	public NewPlayActionReport(String hid, String oemid, String uid,Context context, PlayItem item,
			IMediaPlayer player) {
		this.context = context;
		this.item = item;
		this.player = player;
		String AppId = getAppId();
		String AppVersionName = getAppVersionName();
		String AppPackageName = context.getPackageName();
		String movmid = item.getMid();
		String movfid = item.getFid();
		String playurl = item.getPlayUrl();
		String epgid = item.getEpgid();
		String cpid = item.getCpid();
		
		sessionid = "" + creatSessionId();
		Log.d("sj", "---------------sessionid---------->>" + sessionid);
		
		new Thread(){
			public void run() {
				super.run();
				
			};
		}.start();

		//获取界面尺寸
		WindowManager win = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width, height and density are passed to the service as decimal strings.
		int w = win.getDefaultDisplay().getWidth();
		int h = win.getDefaultDisplay().getHeight();
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		String reportUrl = null;
		if (MironoPlayer.GetInstance().getNewPageReportUrlListener() != null) {
			reportUrl = MironoPlayer.GetInstance().getNewPageReportUrlListener()
					.getNewPageReportUrl();
		}
		Log.d("sj", "hui bao url ------------->>" + reportUrl);
		// With an empty or missing URL, no basic data is registered and no session is created.
		if (TextUtils.isEmpty(reportUrl)) {
			Log.e(TAG, "report url is null");
		} else {
			if(MediaController.isReport){
				StatisticsPlayerStatusNewService.getInstance().initBasicData(hid, oemid, uid, AppId,
						AppVersionName, AppPackageName, reportUrl);
			}
			
			String thirdType = "0";
			// With a null or empty cpid, thirdType is "0" and cpid is sent as "0"; with cpid "12",
			// thirdType is "1" and "12" is sent unchanged.
			if ((cpid == null) || (cpid.equals(""))) {
				thirdType = "0";
				cpid = "0";
			} else {
				thirdType = "1";
			}
			Log.d("sj", "bo fang  url ------------->>" + playurl);

			if(MediaController.isReport){
				StatisticsPlayerStatusNewService.getInstance().playerCreateSession(movfid,
						movmid, epgid, sessionid,
						playurl, w + "", h + "", dpi + "", thirdType, cpid);
			}
		}
	}

	/**
	 * Sends one state change on a new thread, so it never blocks the caller. Nothing is sent
	 * unless both the page action URL and the listener's new page report URL are non-null.
	 */
	public void reportPlayStatus(final PlayAction action,
			final int seektime1, final int seektime2, final int playnum) {
		if(MediaController.isReport){
		new Thread() {

			@Override
			public void run() {
				super.run();
				Log.i(TAG, "汇报  url" + getPageActionReportUrl()
						+ " action=" + action);
				if (getPageActionReportUrl() == null) {
					Log.e(TAG, "getPageActionReportUrl() is null");
				} else {
					if (MironoPlayer.GetInstance().getNewPageReportUrlListener() != null
							&& MironoPlayer.GetInstance()
									.getNewPageReportUrlListener()
									.getNewPageReportUrl() != null) {

						int position = 0;
						int duration = 0;
						// If getDuration throws after getCurrentPosition succeeded, the position
						// is still sent and duration stays 0; with a null player both are 0.
						try {
							position = player==null ? 0 : player.getCurrentPosition();
							duration = player==null ? 0 : player.getDuration();
							Log.d("sj", "-------------------------report media--->>" + player);
						} catch (Exception e) {
							Log.d("sj", "-------------------------report media exception");
							e.printStackTrace();
						}
						StatisticsPlayerStatusNewService.getInstance().playerChangeState(
								sessionid, "" + playnum,  "" + action.getAction(), "" + position,
								"" + duration, "" + seektime1, "" + seektime2);
					}
				}

			}
		}.start();
		}
	}
	
	/**
	 * Unlike reportPlayStatus, this runs on the caller's thread and needs a non-null player.
	 */
	public void playerHeartbeat() {
		if(player!=null && MediaController.isReport){
			StatisticsPlayerStatusNewService.getInstance().playerHeartbeat("" + player.getCurrentPosition(), sessionid);
		}
	}
	

	/**
	 * Reads the version name of this app's own package, not its version code.
	 */
	private String getAppVersionName() {
		String versionCode = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionCode = pi.versionName;
		return versionCode;
	}

	private String getPageActionReportUrl() {
		String pageActionReportUrl = getPageReportUrl();
		return pageActionReportUrl == null ? null : pageActionReportUrl;
	}

	private String getAppName() {
		return (String) context.getText(context.getApplicationInfo().labelRes);
	}

	private String getAppId() {
		return PropertiesUtil.getProperty(context, "appid");
	}

	/**
	 * A non-empty "PageReportUrl" property takes priority; otherwise the registered listener's URL
	 * is used, and null is returned if no listener is set.
	 */
	private String getPageReportUrl() {
		return (TextUtils.isEmpty(PropertiesUtil.getProperty(context,
				"PageReportUrl")) ? (MironoPlayer.GetInstance()
				.getPageReportUrlListener() == null ? null : MironoPlayer
				.GetInstance().getPageReportUrlListener().getPageReportUrl())
				: PropertiesUtil.getProperty(context, "PageReportUrl"));
	}

	/**
	 * Joins the current milliseconds and a random number in 0..9999999 as text and hashes the
	 * result. For example, 1000 and 42 become "100042".hashCode(). The value fits in an int range
	 * and may be negative.
	 */
	private long creatSessionId() { // 生成SessionId
		long curtime = System.currentTimeMillis();
		int ran = new Random().nextInt(10000000);
		return ("" + curtime + ran).hashCode();
	}

}
