/*
 * Static helpers that format a second count as a clock string, read and change the music-stream
 * volume through AudioManager, and check whether the foreground task belongs to a launcher. They
 * also read a properties file from the app assets to build a local proxy URL. getBufferSpeedUrl
 * calls getProxyServer, which calls getProxyPort, which looks up a key through getDlPropFromKey,
 * which loads the file with getDlProp. When the key is missing, the port falls back to a default.
 */
package com.mirono.epg.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MironoPlayerUtil {


	/**
	 * Example: 3725 gives s=5, m=2 and h=1, so the result is "01:02:05". Hours are not capped, so
	 * 360000 gives "100:00:00".
	 */
	public static String secondToString(int second) {
		int s = second % 60;
		int m = (second / 60) % 60;
		int h = second / 60 / 60;

		StringBuilder timeString = new StringBuilder();
		if (h < 10) {
			timeString.append("0" + h);
		} else {
			timeString.append(h);
		}
		timeString.append(":");

		if (m < 10) {
			timeString.append("0" + m);
		} else {
			timeString.append(m);
		}
		timeString.append(":");

		if (s < 10) {
			timeString.append("0" + s);
		} else {
			timeString.append(s);
		}

		return timeString.toString();
	}

	/**
	 * 设置播放器静音/取消静音
	 * 
	 * @param context
	 */
	public static void setCurrentPlayerMute(Context context) {
		AudioManager am = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// The mute state is never read, and the choice depends only on the volume level: a volume
		// of 0 unmutes the stream and any higher volume mutes it.
		if (getCurrentPlayerVolume(context) <= 0) {
			am.setStreamMute(AudioManager.STREAM_MUSIC, false);
		} else {
			am.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	/**
	 * 获取当前播放器音量值
	 * 
	 * @param context
	 * @return
	 */
	public static int getCurrentPlayerVolume(Context context) {

		return ((AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}


	/**
	 * 设置播放器音量
	 * @param context
	 * @param volume
	 */
	public static void setPlayerVolume(Context context,int volume){
		AudioManager am = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 means that no system volume panel is shown for this change.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	/**
	 * 增加播放器声音
	 * 
	 * @param context
	 */
	public static void increasePlayerVolume(Context context) {
		AudioManager am = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// A stream at volume 0 is unmuted first so that the step that follows is heard.
		// FLAG_SHOW_UI displays the system volume panel.
		if (getCurrentPlayerVolume(context) <= 0) {
			am.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

	}

	/**
	 * 减小播放器声音
	 * 
	 * @param context
	 */
	public static void decreasePlayerVolume(Context context) {
		AudioManager am = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		if (getCurrentPlayerVolume(context) <= 0) {
			am.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

	}

	/**
	 * 获取播放器最大音量值
	 * 
	 * @param context
	 * @return
	 */
	public static int getPlayerMaxVolume(Context context) {
		return ((AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static boolean isHome(final Context context) {

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// getRunningTasks(1) returns at most the most recent task, and get(0) expects at least one
		// task to be present.
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		List<String> homes = getHomes(context);
		return homes
				.contains(rti.get(0).topActivity.getPackageName());
	}

	// 获得属于桌面的应用的应用包名称
	public static List<String> getHomes(final Context context) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Every package with an activity that resolves MAIN plus HOME is collected, and a package
		// appears once for each of its matching activities.
		List<ResolveInfo> resolveInfo = packageManager
				.queryIntentActivities(
				intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	public static Properties getDlProp(Context context) {

		try {
			Properties properties = new Properties();
			// The stream is closed in the finally block even when load fails. Any exception is
			// printed and the method returns null.
			InputStream in = context.getAssets().open("voolert.conf");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			return properties;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String getProxyPort(Context context) {
		String result = getDlPropFromKey(context, "local_agent_http_port");

		if (TextUtils.isEmpty(result)) {
			// A missing or empty value falls back to the default port. Otherwise quotes are
			// stripped, so the value "\"8080\"" becomes 8080.
			result = "5656";
		} else {
			result = trimQuotationMark(result);
		}

		return result;
	}

	/**
	 * 返回property的key值
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized String getDlPropFromKey(Context context,
			String key) {

		// The asset is read and parsed twice per call, once for the null check and once for the
		// lookup. The method is synchronized on the class, so concurrent callers run one at a
		// time. It returns null when the file cannot be loaded or the key is absent.
		if (getDlProp(context) != null) {
			Properties prop = getDlProp(context);
			return (String) prop.get(key);
		}

		return null;
	}

	private static String trimQuotationMark(String result) {
		if (TextUtils.isEmpty(result))
			return result;
		// Every double quote is removed, and the result is trimmed only in that case. For example
		// "\" 80 \"" becomes "80", while an unquoted " 80 " is returned unchanged.
		if (result.contains("\"")) {
			result = result.replace("\"", "");

			if (!TextUtils.isEmpty(result)) {
				result = result.trim();
			}

		}

		return result;
	}

	public static String getProxyServer(Context context) {
		return "http://" + "127.0.0.1" + ":" + getProxyPort(context);
	}

	public static String getBufferSpeedUrl(Context context) {
		return getProxyServer(context) + "/info";
	}

}
