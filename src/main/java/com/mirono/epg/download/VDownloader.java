/*
 * Holds one shared set of app-supplied hooks for the download code, and starts or stops
 * VDownloadService. The hooks are plain fields with setters and getters, so the app should set
 * them before the service or the screens need them; until then the getters return null. Starting
 * the service while it already runs only delivers another start command, which resumes the worker
 * if it has stopped.
 */
package com.mirono.epg.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The download hub: the download service's start and stop, and the hooks the app gives it (the
 * proxy address, playing a finished download, and the play address to download from).
 */
public class VDownloader {

	public enum DownloadOemType {
		CHANGHONG
	}

	public interface ProxyListener {
		String getProxyServer();
	}

	public interface PlayListener {
		void play(Activity activity, VDownLoadItem item);
	}

	public interface PlayUrlListener {
		String getPlayUrl(VDownLoadItem item);
	}

	private static VDownloader instance = new VDownloader();

	private DownloadOemType currentOem = null;
	private ProxyListener proxyListener = null;
	private PlayListener playListener = null;
	private PlayUrlListener playUrlListener = null;

	public static VDownloader GetInstance() {
		return instance;
	}

	public void setCurrentOem(DownloadOemType currentOem) {
		this.currentOem = currentOem;
	}

	public void setProxyListener(ProxyListener proxyListener) {
		this.proxyListener = proxyListener;
	}

	public ProxyListener getProxyListener() {
		return proxyListener;
	}

	public void setPlayListener(PlayListener playListener) {
		this.playListener = playListener;
	}

	public PlayListener getPlayListener() {
		return playListener;
	}

	public void setPlayUrlListener(PlayUrlListener playUrlListener) {
		this.playUrlListener = playUrlListener;
	}

	public PlayUrlListener getPlayUrlListener() {
		return playUrlListener;
	}

	/** Starts the service, which resumes the waiting downloads. */
	public void startDownloadService(Context context) {
		// Calling this again while the service runs delivers another start command rather than
		// creating a second service.
		context.startService(new Intent(context, VDownloadService.class));
	}

	public void stopDownloadService(Context context) {
		// Stopping runs the service's onDestroy, which asks the running download to end.
		context.stopService(new Intent(context, VDownloadService.class));
	}
}
