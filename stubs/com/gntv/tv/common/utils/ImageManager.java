package com.gntv.tv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor's image loader: shows the placeholder, loads the image on a worker
 * thread (from its file cache when present), and sets it and calls back on the UI thread. A
 * failure leaves the placeholder.
 */
public class ImageManager {

	public interface ImageListener {
		void onLoadingStarted(String uri, View v);

		void onLoadingFailed(String uri, View v);

		void onLoadingComplete(String uri, View v, Bitmap bmp);
	}

	private static ImageManager instance = new ImageManager();

	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private File cacheDir = null;

	public static ImageManager GetInstance() {
		return instance;
	}

	/** cacheDir such as "sdcard/mirono/image", taken as the app gives it (relative to "/" on a box). */
	public void init(Context context, String cacheDir) {
		this.cacheDir = new File(cacheDir);
		this.cacheDir.mkdirs();
	}

	public void displayImage(final String url, final ImageView iv,
			final ImageListener listener, Drawable placeholder) {
		iv.setImageDrawable(placeholder);
		iv.setTag(url);
		if (listener != null) {
			listener.onLoadingStarted(url, iv);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp == null) {
							if (listener != null) {
								listener.onLoadingFailed(url, iv);
							}
						} else if (url.equals(iv.getTag())) {
							iv.setImageBitmap(bmp);
							if (listener != null) {
								listener.onLoadingComplete(url, iv, bmp);
							}
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File cached = cacheDir == null ? null
				: new File(cacheDir, Integer.toHexString(url.hashCode()));
		if (cached != null && cached.exists()) {
			return BitmapFactory.decodeFile(cached.getPath());
		}
		HttpURLConnection conn = null;
		try {
			conn = NetUtil.open(url);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				if (cached == null) {
					return BitmapFactory.decodeStream(in);
				}
				try (FileOutputStream out = new FileOutputStream(cached)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				}
			}
			return BitmapFactory.decodeFile(cached.getPath());
		} catch (Exception e) {
			LogUtil.d("ImageManager-->" + url + "-->" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
