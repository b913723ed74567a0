/*
 * Connects the app's play requests to the MironoPlayer singleton. The constructor registers this
 * class's hooks on that shared player, so the player calls the hooks of the last instance built.
 * play either builds a one-item list and starts the player with the user's OEM id and uid, or, for
 * CHARGE, fetches the film's products on a worker thread and opens the pay activity from the UI
 * thread. The player's callbacks write the resume history through TransScreenManager and stop or
 * restart the proxy through ProxyManager.
 */
package com.mirono.epg.model.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.ProxyManager;
import com.gntv.tv.common.ap.UrlList;
import com.gntv.tv.common.ap.User;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.play.Ad;
import com.mirono.epg.corelib.model.play.IPlay;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.utils.MironoPlayerUtil;
import com.mirono.tvutils.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays through the local proxy: a content the user holds a product for starts in the player
 * (MironoPlayer); one that has to be bought opens the pay screen with the film's product. It
 * also gives the player its hooks: the proxy, the play URL of an item, the play-report address,
 * and the play history (kept when play stops or ends).
 */
public class CopyOfProxyPlay implements IPlay {

	public static final String PAY_ACTIVITY = "com.mirono.epg.accountlib.buy.PayActivity";

	public CopyOfProxyPlay() {
		// Each construction replaces whatever listeners the shared player already had; nothing
		// here removes them.
		MironoPlayer player = MironoPlayer.GetInstance();
		player.setMironoPlayerListener(new PlayerListener());
		// The player asks this hook for an item's URL and gets an address authorised from the same
		// four ids that play uses.
		player.setPlayUrlListener(new MironoPlayer.PlayUrlListener() {
			@Override
			public String getPlayUrl(PlayItem item) {
				return authPlayUrl(item.getMid(), item.getSid(), item.getFid(), item.getDownUrl());
			}
		});
		// Both report hooks give the same address: the play-report URL with its query cut off.
		player.setNewPageReportUrlListener(new MironoPlayer.NewPageReportUrlListener() {
			@Override
			public String getNewPageReportUrl() {
				return getPlayReportUrl();
			}
		});
		player.setPageReportUrlListener(new MironoPlayer.PageReportUrlListener() {
			@Override
			public String getPageReportUrl() {
				return getPlayReportUrl();
			}
		});
	}

	@Override
	public void play(final Activity activity, String boxID, int pageType, final Detail vo,
			final Content content, Product product, Ad ad, PlayManager.PlayType playType) {
		// A CHARGE request never reaches the player. toPay is its whole path, and the product
		// passed in plays no part in it.
		if (playType == PlayManager.PlayType.CHARGE) {
			toPay(activity, vo, content);
			return;
		}
		PlayItem item = new PlayItem();
		item.setMid(vo.getMid());
		item.setSid(content.getContentIndex());
		item.setFid(content.getFid());
		item.setFilmName(vo.getName());
		item.setContentName(content.getName());
		item.setPoster_small(vo.getImgUrl());
		item.setDownUrl(content.getDownUrl());
		item.setCpid(vo.getCpid());
		item.setEpgid(vo.getEpgid());
		// The start second is the one PlayHelper sets on the UI thread just before it calls play.
		// A call from anywhere else picks up whatever second PlayHelper set last.
		item.setContinuePlayTime(PlayHelper.GetInstance().getStartTime());
		// The item carries an authorised URL from the start, built from the same ids the URL hook
		// uses.
		item.setPlayUrl(authPlayUrl(vo.getMid(), content.getContentIndex(), content.getFid(),
				content.getDownUrl()));
		// The list holds only this content, so index 0 is its only item.
		List<PlayItem> list = new ArrayList<PlayItem>();
		list.add(item);
		// With no user, the OEM id and uid go to the player as null instead of failing here.
		User user = AuthManager.GetInstance().getUser();
		MironoPlayer.GetInstance().startPlay(activity, list, 0, null,
				user == null ? null : user.getOemid(), user == null ? null : user.getUid(), boxID,
				START_VIDEOPLAYER_REQUEST);
	}

	/** Opens the pay screen for the film's first product; the products come from the account. */
	private void toPay(final Activity activity, final Detail vo, final Content content) {
		// getFilmProduct runs on its own thread so the UI thread does not wait on it. The toast or
		// the intent then runs back on the UI thread through runOnUiThread.
		new Thread("CopyOfProxyPlay-pay") {
			@Override
			public void run() {
				ProductListInfo info = AccountManager.GetInstance().getFilmProduct(vo.getMid(),
						content.getContentIndex(), content.getFid(), vo.getMType());
				// Only the first product is offered. A null info or an empty list leaves p null,
				// which ends in a toast instead of the pay screen.
				final Product p = info == null || info.getProductList().isEmpty() ? null
						: info.getProductList().get(0);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (p == null) {
							Toast.makeText(activity, "暂无可订购的产品", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent();
						// setClassName with a Context takes that context's package, so the pay
						// activity has to belong to the calling app's package.
						intent.setClassName(activity, PAY_ACTIVITY);
						intent.putExtra("isDandian", true);
						intent.putExtra("price", p.getFee());
						intent.putExtra("mid", vo.getMid());
						intent.putExtra("fid", content.getFid());
						intent.putExtra("sid", content.getContentIndex());
						intent.putExtra("mtype", vo.getMType());
						intent.putExtra("filmname", vo.getName());
						intent.putExtra("pid", p.getPid());
						intent.putExtra("ptype", p.getPtype());
						intent.putExtra("pname", p.getName());
						intent.putExtra("startTime", p.getStartTime());
						// The pay screen answers under START_VIDEOPLAYER_REQUEST, the same request
						// code the player is started with.
						activity.startActivityForResult(intent, START_VIDEOPLAYER_REQUEST);
					}
				});
			}
		}.start();
	}

	private static String authPlayUrl(String mid, String sid, String fid, String downUrl) {
		// Only the film, episode and file ids and the download URL are filled in; every other
		// field of the authorised URL is passed as null.
		return AuthManager.GetInstance().formatAuthPlayUrl(mid, sid, fid, null, null, downUrl,
				null, null, null, null, null, null, null, null, null, null, null, null, null);
	}

	/** The play-report address of the URL list, without its query. */
	private static String getPlayReportUrl() {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		String url = urlList == null ? null : urlList.getPlayReport();
		// For example, report?a=1 becomes report. A null, empty or query-free address is returned
		// unchanged.
		return TextUtils.isEmpty(url) || !url.contains("?") ? url : url.substring(0,
				url.indexOf("?"));
	}

	/** Keeps the play history and runs the proxy for the player. */
	private static class PlayerListener implements MironoPlayer.MironoPlayerListener {

		@Override
		public String getProxyServer() {
			return MironoPlayerUtil.getProxyServer(BaseApplication.GetInstance());
		}

		@Override
		public boolean isProxyRunning() {
			return ProxyManager.GetInstance().isProxyRunning();
		}

		/** progress in milliseconds; the history keeps seconds. Only films have a history. */
		private void keepHistory(List<PlayItem> playlist, int index, final int progress) {
			// A null list, an index outside the list or an item without a mid keeps no history, so
			// items that are not films are skipped.
			if (playlist == null || index < 0 || index >= playlist.size()
					|| playlist.get(index).getMid() == null) {
				return;
			}
			final PlayItem item = playlist.get(index);
			// The resume entry is written on a new thread, so the player's callback returns at
			// once.
			new Thread("PlayHistory") {
				@Override
				public void run() {
					// Integer division drops the remainder, so 125400 ms is kept as 125 s.
					TransScreenManager.GetInstance().addResume(item.getMid(), item.getSid(),
							progress / 1000, item.getFilmName(), item.getPoster_small());
				}
			}.start();
		}

		@Override
		public void onStopPlay(List<PlayItem> playlist, int index, int progress,
				int totalduration, Context activity) {
			keepHistory(playlist, index, progress);
		}

		@Override
		public void onPlayCompleted(List<PlayItem> playlist, int index, int progress,
				int totalduration, Context activity) {
			// A finished content is kept with progress 0, so its resume entry starts from the
			// beginning.
			keepHistory(playlist, index, 0);
		}

		@Override
		public void onFinishProxy() {
			ProxyManager.GetInstance().exitProxy();
		}

		@Override
		public void onRestartProxy() {
			// startProxy is called only when the proxy is down, so repeated restarts start it
			// once.
			if (!ProxyManager.GetInstance().isProxyRunning()) {
				ProxyManager.GetInstance().startProxy();
			}
		}

		/**
		 * The remaining callbacks do nothing here, and the key hooks return false, which leaves
		 * every key to the player.
		 */
		@Override
		public void onPrepared(List<PlayItem> playlist, int index, Activity activity) {
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event, boolean issdfinish,
				Context activity) {
			return false;
		}

		@Override
		public void onStartPlay(List<PlayItem> playlist, int index, int progress,
				int totalduration, Context activity) {
		}

		@Override
		public void getCurrentPlayInfo(List<PlayItem> playlist, int index, int progress,
				Context activity) {
		}

		@Override
		public void onPause(List<PlayItem> playlist, int index, int progress,
				int totalduration, Context activity) {
		}

		@Override
		public void onResumePlay(List<PlayItem> playlist, int index, int progress,
				int totalduration, Context activity) {
		}

		@Override
		public boolean is3dTv() {
			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event, Context activity) {
			return false;
		}

		@Override
		public void onActivityStart(Activity activity) {
		}

		@Override
		public void onActivityResume(Activity activity) {
		}

		@Override
		public void onActivityPause(Activity activity) {
		}

		@Override
		public void onActivityCreate(Activity activity) {
		}

		@Override
		public void onActivityDestroy(Activity activity) {
		}

		@Override
		public void onActivityStop(Activity activity) {
		}

		@Override
		public void bufferStart(List<PlayItem> playlist, int index, int precent,
				Context activity) {
		}

		@Override
		public void bufferEnd(List<PlayItem> playlist, int index, int precent,
				Context activity) {
		}
	}
}
