/*
 * Only logs the uid extra on each start and returns not-sticky; it allows no binding and keeps no
 * state.
 */
package com.mirono.epg.corelib.model.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gntv.tv.common.utils.LogUtil;

/**
 * Keeps the user's push channel. No XMPP server is reachable from this build, so nothing is
 * pushed: messages reach XmppManager only through its receive().
 */
public class XmppService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The check keeps a null intent from throwing here.
		LogUtil.d("XmppService-->uid-->" + (intent == null ? null : intent.getStringExtra("uid")));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
