/*
 * Turns a film id and episode id into what IPlay.play needs and hands it over. Each call starts a
 * thread that fetches the detail, then the content info from the detail's content URL, then the
 * play info. Both the IPlay call and the failure toast go through runOnUiThread. init must be
 * given the IPlay before play is called, and the start second is stored in startTime so that IPlay
 * can read it during its play call.
 */
package com.mirono.epg.model.play;

import android.app.Activity;
import android.widget.Toast;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.User;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.play.IPlay;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;

/**
 * Plays a content by its film and episode: looks up the detail, the content and the user's play
 * right on a worker thread, then hands them to the registered IPlay on the UI thread (PLAY when
 * the user holds a product for it, CHARGE when it has to be bought first).
 */
public class PlayHelper {

	/**
	 * One instance for the whole process, so every caller shares the IPlay and the start second.
	 */
	private static PlayHelper instance = new PlayHelper();

	private IPlay play = null;
	private int startTime = 0;

	public static PlayHelper GetInstance() {
		return instance;
	}

	public void init(IPlay play) {
		this.play = play;
	}

	/** The second the content being handed to IPlay starts from. */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @param startSeconds
	 *            where to start, in seconds
	 * @param source
	 *            where the request comes from (Consts.DETAIL_*)
	 */
	public void play(final Activity activity, final String mid, final String sid,
			final int startSeconds, final String source) {
		new Thread("PlayHelper") {
			@Override
			public void run() {
				final Detail detail = MovieManager.GetInstance().getDetailFromMid(mid, source);
				// A detail counts only with status "1". Otherwise the content info is never
				// fetched and the request fails.
				ContentInfo ci = detail == null || !"1".equals(detail.getStatus()) ? null
						: MovieManager.GetInstance().getContentInfo(detail.getContentUrl(), sid);
				if (ci == null || !"1".equals(ci.getStatus()) || ci.getContent() == null) {
					LogUtil.d("PlayHelper-->no content-->" + mid + "/" + sid);
					// Uses the detail's message when a detail exists; with no detail, or no
					// message, fail falls back to its default text.
					fail(activity, detail == null ? null : detail.getMessage());
					return;
				}
				final Content content = ci.getContent();
				PlayInfo playInfo = PlayManager.GetInstance().getPlayInfo(mid, content.getFid(),
						content.getContentIndex(), detail.getMType(), detail.getCdnType(),
						detail.getCpid());
				// A current product means the user may play. null turns the request into CHARGE.
				final Product product = playInfo.getCurrentProduct();
				User user = AuthManager.GetInstance().getUser();
				// The box id passed on is the user's hid, or null when there is no user.
				final String boxId = user == null ? null : user.getHid();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Set here, on the UI thread and right before play.play, so the IPlay
						// reads this call's second through getStartTime.
						startTime = startSeconds;
						// source must be a decimal integer string, because it is parsed to become
						// the page type.
						play.play(activity, boxId, Integer.parseInt(source), detail, content,
								product, null, product != null ? PlayManager.PlayType.PLAY
										: PlayManager.PlayType.CHARGE);
					}
				});
			}
		}.start();
	}

	private void fail(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message != null ? message : "暂时无法播放",
						Toast.LENGTH_LONG).show();
			}
		});
	}
}
