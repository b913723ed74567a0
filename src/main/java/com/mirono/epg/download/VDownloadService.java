/*
 * Keeps one worker thread that takes the next download from the table, starts it through
 * ProxyHelper, and polls it every second until it finishes, fails or is stopped. It then moves on
 * until nothing is left. Each state change is written to the table before a broadcast goes to the
 * app, so a screen reacting to the broadcast reads the new state. Stop requests from intents,
 * media removal and onDestroy go into a shared list that the worker checks on each poll, so a stop
 * takes effect within about a second.
 */
package com.mirono.epg.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.download.VDownLoadItem.DownType;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.download.proxy.ProxyHelper;
import com.mirono.epg.download.proxy.ProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the downloads of the download table one at a time through the local proxy (ProxyHelper):
 * the one left downloading first, then the waiting ones in order, and tells the download screen.
 */
public class VDownloadService extends Service {

	private static final long POLL_MS = 1000;

	private Thread worker = null;
	/**
	 * volatile so that the receiver and onDestroy, which run on the main thread, see the item the
	 * worker is downloading.
	 */
	private volatile VDownLoadItem current = null;
	/** downloadIds whose download has to stop (paused or deleted). */
	private final List<String> stopped = new ArrayList<String>();

	private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			VDownLoadItem item = current;
			if (item != null) {
				// Stops the download that was running on the removed disk; the worker ends it at
				// its next poll.
				stop(item.downloadId);
			}
			send(new Intent("e"));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: URI, so without a data scheme the filter would not match
		// them.
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mediaReceiver);
		VDownLoadItem item = current;
		if (item != null) {
			stop(item.downloadId);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent; in that case the service only restarts the
		// worker.
		String action = intent == null ? null : intent.getStringExtra("action");
		if ("x0012".equals(action)) {
			stop(intent.getStringExtra("downloadFid"));
		} else if ("x0011".equals(action)) {
			// Each id is marked stopped first, so a running download ends before or while its file
			// is deleted. The deletion runs on its own thread, so the main thread does not wait
			// for the proxy.
			final List<String> ids = intent.getStringArrayListExtra("downloadFidList");
			if (ids != null) {
				for (String id : ids) {
					stop(id);
				}
				new Thread("VDownloadService-delete") {
					@Override
					public void run() {
						for (String id : ids) {
							if (id != null) {
								ProxyHelper.GetInstance().deleteFile(id);
							}
						}
					}
				}.start();
			}
		}
		// Any start command, including a plain start, resumes work; startWorker ignores it while a
		// worker is still running.
		startWorker();
		// START_STICKY has the system recreate the service after it is killed; the null intent
		// this brings is handled above.
		return START_STICKY;
	}

	private void stop(String downloadId) {
		synchronized (stopped) {
			stopped.add(downloadId);
		}
	}

	private boolean isStopped(String downloadId) {
		synchronized (stopped) {
			// remove takes the id out, so each stop request is used up by one check; it returns
			// false for an id that was never stopped.
			return stopped.remove(downloadId);
		}
	}

	/**
	 * synchronized so that two start commands cannot create two workers; a worker that has ended
	 * is replaced by a new one.
	 */
	private synchronized void startWorker() {
		if (worker != null && worker.isAlive()) {
			return;
		}
		worker = new Thread("VDownloadService") {
			@Override
			public void run() {
				// The loop ends and the thread dies when next finds nothing; a later start command
				// starts a new thread.
				for (VDownLoadItem item = next(); item != null; item = next()) {
					current = item;
					download(item);
					current = null;
				}
			}
		};
		worker.start();
	}

	/** The download left running, else the first waiting one; null when none is left. */
	private VDownLoadItem next() {
		// A download left in the downloading state, e.g. after a restart, goes before the waiting
		// ones.
		VDownLoadItem running = new VDFactoryManager().selectDownLoding();
		if (running.searchCode == VDFactoryManager.search_succeed) {
			return running;
		}
		List<VDownLoadItem> waiting = new VDFactoryManager().selectWaiting();
		return waiting == null || waiting.get(0).searchCode == VDFactoryManager.search_exception
				? null : waiting.get(0);
	}

	private void download(VDownLoadItem item) {
		ProxyResult started = ProxyHelper.GetInstance().start(item);
		// The proxy answers status "0" on success; any other answer, or none, marks the row as
		// error.
		if (started == null || !"0".equals(started.getStatus())) {
			fail(item);
			return;
		}
		// From here on, downloadId is the proxy's id, which the status queries and stop requests
		// use.
		item.downloadId = started.getFid();
		update(item, DownType.DOWNLOADING);
		send(new Intent("a").putExtra("id", item.id).putExtra("downloadId", item.downloadId));
		while (true) {
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				// An interrupt ends the download without touching its row.
				return;
			}
			// The stop check comes before the status query, so a stopped download is not queried
			// again. finish ends the proxy's work, and the row is not updated here.
			if (isStopped(item.downloadId)) {
				ProxyHelper.GetInstance().finish();
				return;
			}
			ProxyResult status = ProxyHelper.GetInstance().getStatus(item.downloadId);
			ProxyResult speed = ProxyHelper.GetInstance().getSpeed();
			if (status == null) {
				fail(item);
				return;
			}
			item.currentSize = Double.parseDouble(status.getCurrentSize());
			item.totalSize = Double.parseDouble(status.getTotalSize());
			// The speed is divided by 1024, e.g. "204800" gives 200.0; with no answer the speed is
			// 0.
			item.realSpeed = speed == null || speed.getSpeed() == null ? 0
					: Double.parseDouble(speed.getSpeed()) / 1024;
			if ("downloading".equals(status.getFileStatus())) {
				update(item, DownType.DOWNLOADING);
			} else if ("finish".equals(status.getFileStatus())) {
				update(item, DownType.FINISH);
			}
			// A progress broadcast goes out on every poll, before the finish or error broadcast,
			// so the screen shows the last sizes.
			send(new Intent("c").putExtra("id", item.id)
					.putExtra("currentSize", String.valueOf(item.currentSize))
					.putExtra("totalSize", String.valueOf(item.totalSize))
					.putExtra("realSpeed", String.valueOf(item.realSpeed)));
			if ("finish".equals(status.getFileStatus())) {
				send(new Intent("b").putExtra("id", item.id));
				return;
			} else if (!"downloading".equals(status.getFileStatus())) {
				fail(item);
				return;
			}
		}
	}

	private void fail(VDownLoadItem item) {
		LogUtil.d("VDownloadService-->failed-->" + item.id);
		update(item, DownType.ERROR);
		send(new Intent("d").putExtra("id", item.id));
	}

	private void update(VDownLoadItem item, DownType type) {
		item.downType = type;
		// Writes the state, the proxy id and both sizes to the row with this id; the speeds are
		// not stored.
		new VDFactoryManager().updateDownFilm(String.valueOf(item.id), item.downloadId, type,
				String.valueOf(item.totalSize), String.valueOf(item.currentSize));
	}

	/** To the app's own receivers only. */
	private void send(Intent intent) {
		// setPackage limits delivery to receivers in this app.
		sendBroadcast(intent.setPackage(getPackageName()));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only through start commands.
		return null;
	}
}
