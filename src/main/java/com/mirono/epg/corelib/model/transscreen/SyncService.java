/*
 * Replays queued requests on a background thread and stops the service when the pass ends; each
 * queue row is read as id, URL and body.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.gntv.tv.common.utils.LogUtil;
import com.gntv.tv.common.utils.NetUtil;

import java.util.List;

/**
 * Sends again the favorites and history requests that could not reach the server (queued by
 * TransScreenManager.addQueue): a GET without a body, a POST with one. Sent requests leave the
 * queue; the others wait for the next start.
 */
public class SyncService extends Service {

	private Thread worker = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new worker starts only when none is running, so repeated start commands during a pass
		// don't run the queue twice.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread("SyncService") {
				@Override
				public void run() {
					sync();
					stopSelf();
				}
			};
			worker.start();
		}
		// Not sticky: if the process is killed, the system does not restart the service to finish
		// the pass.
		return START_NOT_STICKY;
	}

	void sync() {
		try {
			List<String[]> queue = DBManager.getInstance().getQueueFilms();
			for (String[] request : queue) {
				// doGet reports success itself; for doPost any non-null reply counts as sent.
				boolean sent = TextUtils.isEmpty(request[2]) ? NetUtil.doGet(request[1], 2, 20, 10)
						: NetUtil.doPost(request[1], request[2]) != null;
				if (sent) {
					DBManager.getInstance().deleteQueueFilm(request[0]);
				}
			}
		} catch (Exception e) {
			// One exception ends the whole pass, and rows not yet reached stay queued.
			LogUtil.d("SyncService-->" + e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
