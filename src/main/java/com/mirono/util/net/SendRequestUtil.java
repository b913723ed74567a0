/*
 * Two small player helpers: a blocking post whose answer is dropped, and an error logger.
 */
package com.mirono.util.net;

import com.gntv.tv.common.utils.LogUtil;
import com.gntv.tv.common.utils.NetUtil;

/**
 * Small fire-and-forget requests of the player; call them off the UI thread.
 */
public class SendRequestUtil {

	/** Posts body to url; the answer is not needed. */
	public static void sendPost(String url, String body) {
		NetUtil.doPost(url, body);
	}

	/** Records a player error (MediaPlayer's what and extra) in the log. */
	public static void sendPostRequestTest(int what, String extra) {
		// Sends nothing; it only writes an error line.
		LogUtil.e("player error what=" + what + " extra=" + extra);
	}
}
