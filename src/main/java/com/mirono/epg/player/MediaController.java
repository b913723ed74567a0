/*
 * Drives a single Android MediaPlayer for a player activity. It reads a play list and start
 * offsets from the launching intent, finds a playable URL (from the item, a URL listener or an ad
 * XML response), prepares the player on a worker thread and starts it at a computed offset.
 * Control runs through a main-thread Handler: surface creation, URL lookups, chosen items,
 * completions and errors post message codes, and most of these lead to initMediaPlayer followed by
 * doPrepare. A one-second timer posts progress ticks that track position, the ad countdown and the
 * end of the film. Shared fields such as currentStatus, startTime, index and the list-ad state tie
 * the callbacks together, and the player is released and rebuilt for every new source instead of
 * being reused.
 */
package com.mirono.epg.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.player.ad.vo.ADMediaInfo;
import com.mirono.epg.player.ad.vo.ADPos;
import com.mirono.epg.player.ad.vo.ADResponse;
import com.mirono.epg.player.ad.vo.AdHandler;
import com.mirono.epg.player.report.NewPlayActionReport;
import com.mirono.epg.player.report.PlayAction;
import com.mirono.epg.player.utils.MironoPlayerUtil;
import com.mirono.util.net.SendRequestUtil;
import com.mirono.util.prop.PropertiesUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements both the raw player operations and the controller calls made by the face. Every UI
 * change goes through face. Every outside hook goes through the listener from
 * MironoPlayer.GetInstance(), which may be null and is checked before each use.
 */
public class MediaController implements IMediaPlayer, IMironoMediaController {
	private static final String TAG = "MironoPlayerActivity";
	/**
	 * The activity is used to find views, read the launching intent, set the result, broadcast and
	 * finish.
	 */
	private Activity context;
	private IPlayerFace face;

	// for player
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private TextView adText = null, adTime = null;
	private ImageView adImg = null;

	/**
	 * index selects currentPlayItem from playItemList. Setting index alone does not move
	 * currentPlayItem; that happens only when doPlayNext, refreshPlayUrl or initData next runs.
	 */
	private List<PlayItem> playItemList = null;

	public int index = 0;
	private PlayItem currentPlayItem = null;

	/**
	 * Both values are in milliseconds. startTime is the offset to seek to on start, and each
	 * progress tick overwrites it with the live position, so a reload after an error resumes near
	 * where playback stopped. endTime is the length of the end credits, counted back from the
	 * duration.
	 */
	private int startTime = 0, endTime = 0;

	/**
	 * These message codes share one switch in handler with BUFFERING, TIMEOUT, UPDATE_PROGRESS,
	 * GET_PLAY_URL_* and EXCEPTION, so every value must stay distinct.
	 */
	private static final int SHOW_AD_IMAGE = 6;
	private static final int PLAYER_ACTIVITY_FINISH = 7;
	private static final int PLAY_AUTH_FAIL = 8;
	private static final int INIT_TO_PLAY = 9;
	private static final int HIDE_PLAYER_SEEKBAR = 10;
	private String srcUrl = null, adXml = null, oemid = null, uid = null,
			hid = null;
	private boolean isDownload = false;
	private int currentPosition = 0, totalTime = 0;
	/**
	 * Set when the activity stops or the home screen comes to the front. While it is set,
	 * surfaceCreated does not auto-start, and onResume reloads through refreshPlayUrl instead.
	 */
	private boolean isActivityPause = false;
	private boolean isFirst = true;
	/**
	 * The buffering ad dialog is shown only on the first doPrepare after this flag is set;
	 * playSelected sets it again.
	 */
	private boolean isBufferAdFirst = true;
	private String hintMsg = null;

	/**
	 * Film start position in milliseconds after the in-stream ads, as read from AdHandler. Seeks
	 * are clamped to it, and stop positions below it fall back to the saved resume time.
	 */
	private int adMovieStartLong;

	/**
	 * Index into adList of the list ad now playing. Once it equals adList.size(), the main film is
	 * chosen instead.
	 */
	private int currentPlayAdIndex = 0;

	private boolean is3dTV = false;

	private boolean beginPlay = false;

	private boolean isFirstBeginPlay = true;

	private boolean isFirstStartPlay = true;

	/**
	 * Updated by every getCurrentPosition call. onCompletion compares it with the duration to tell
	 * a real end from an early one.
	 */
	private int curTime = 0;// 当前播放的时间

	/**
	 * False after an early completion, which makes seekToPlay resume from curTime instead of
	 * startTime.
	 */
	private boolean isRealComplete = true;

	/**
	 * Segment counter passed to every report. It is reset to 0 per item and incremented when
	 * playback crosses adMovieStartLong.
	 */
	private int playIndex = 0;

	private List<ADMediaInfo> adList = null;

	/**
	 * Ensures the list-ad play list is sent to the proxy only once per item; doPlayNext clears it.
	 */
	private boolean isTran = false;

	/**
	 * True while the main film plays and false during list ads. While false, seeks go to 0 and the
	 * source is routed through the proxy.
	 */
	private boolean isZhengPian = true;

	/**
	 * Sum of the list-ad lengths in seconds, counted down by one on each progress tick. For
	 * example, ads of 15 and 30 give 45, and after 10 ticks the label shows 35.
	 */
	private int allLength = 0;

	private PlayStatus currentStatus = PlayStatus.Prepare;

	private long parpareStartTime;

	/**
	 * Order matters: getData fills the fields that init and the surface callbacks rely on, and the
	 * reporter is built last from the hid, oemid, uid and currentPlayItem that getData sets.
	 */
	public MediaController(Activity context, IPlayerFace face) {
		this.context = context;
		this.face = face;
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityCreate(context);
		}
		getData();
		init();
		reporter = new NewPlayActionReport(hid, oemid, uid,
				context.getApplicationContext(), currentPlayItem, this);
	}

	/**
	 * Clamps the target first. A target at or past the duration moves to 5 seconds before the end;
	 * for example, a duration of 3,600,000 and a target of 3,700,000 give 3,595,000. In Play,
	 * Pause or Buffering the target is then raised to adMovieStartLong, or forced to 0 during list
	 * ads. The seek is reported even when the status refuses it.
	 */
	@Override
	public synchronized void seekTo(int msec) {
		if (mediaPlayer != null) {
			int currTime = mediaPlayer.getCurrentPosition();
			Log.i(TAG, mediaPlayer + " msec " + msec);
			if ((msec >= getDuration()) && (getDuration() != 0)) {
				msec = getDuration() - 5000;
			}
			if (currentStatus == PlayStatus.Play
					|| currentStatus == PlayStatus.Pause
					|| currentStatus == PlayStatus.Buffering) {
				Log.i(TAG, mediaPlayer + " adMovieStartLong "
						+ adMovieStartLong);
				if (msec < adMovieStartLong) {
					msec = adMovieStartLong;
				}
				if (!isZhengPian) {
					msec = 0;
				}

				mediaPlayer.seekTo(msec);
				Log.i(TAG, mediaPlayer + " seekto " + msec);
			} else {
				Log.i(TAG, mediaPlayer + " can not seekto " + msec
						+ " because currentStatus is " + currentStatus);
			}
			reportForwordOrBack(currTime, msec);
		}
	}

	/**
	 * Position at which the buffering view was first seen still visible; 0 means none has been
	 * recorded.
	 */
	private int bufferStartTime;

	/**
	 * Runs on every progress tick. If the buffering view is still up but the position has moved on
	 * more than 2 seconds since it was first seen, playback counts as resumed. For example, first
	 * seen at 10,000 and a tick at 12,500 gives 2,500 > 2000, which hides the view and sets Play.
	 */
	private void dealBufferView() {
		if (face.isBufferViewVisible()) {

			try {
				if (bufferStartTime == 0 && mediaPlayer != null) {
					bufferStartTime = getCurrentPosition();
				}
				int newPos = getCurrentPosition();

				if (newPos - bufferStartTime > 2000) {
					Log.e(TAG, "hide statusview");
					currentStatus = PlayStatus.Play;
					face.hideStatusView();
					bufferStartTime = 0;
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), e.getLocalizedMessage(), e);
			}
		} else {
			// Clearing the mark when the view is hidden makes the next buffering spell start a
			// fresh measurement.
			bufferStartTime = 0;
		}
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * init
	 */
	private void init() {
		surfaceView = (SurfaceView) context.findViewById(R.id.surfaceView1);
		surfaceHolder = surfaceView.getHolder();
		// Push buffers let the MediaPlayer render straight into the surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.d(TAG, "surfaceDestroyed");
				isActivityPause = false;
				face.reset3DConfig();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d(TAG, "surfaceCreated");
				// A new surface while not paused posts INIT_TO_PLAY, which builds and prepares a
				// fresh player; after onStop, onResume takes the refreshPlayUrl path instead.
				if (!isActivityPause) {
					handler.sendEmptyMessage(INIT_TO_PLAY);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.d(TAG, "surfaceChanged");
				try {
					// Does nothing until a player exists; initMediaPlayer attaches the holder
					// itself when it creates one.
					setDisplay(holder);
					Log.d(TAG, "mediaPlayer.setDisplay(holder)");
				} catch (IllegalArgumentException e) {
					Log.e(TAG, "IllegalArgumentException", e);
					doError();
				}
			}
		});
		adText = (TextView) context.findViewById(R.id.ad);
		adImg = (ImageView) context.findViewById(R.id.adImg);
		adTime = (TextView) context.findViewById(R.id.adTime);
		b2b_adtime = (TextView) context.findViewById(R.id.b2b_adtime);
		if (hintMsg != null && !"".equals(hintMsg)) {
			face.showHintMsg(hintMsg);
		} else {
			face.hideHintMsg();
		}
	}

	/**
	 * 从intent传递过来的值
	 */
	@SuppressWarnings("unchecked")
	private void getData() {
		// Clearing the pause flag here also lets onNewIntent, which calls this, restart as if
		// freshly created.
		isActivityPause = false;
		Bundle bundle = context.getIntent().getExtras();
		// With no extras, every field keeps its default and currentPlayItem stays null.
		if (bundle != null) {
			playItemList = (List<PlayItem>) bundle.getSerializable("PlayList");
			index = bundle.getInt("Index");
			currentPlayItem = playItemList.get(index);
			playedList.add(currentPlayItem.getSid());
			// Both times are seconds on the item. The start offset is the later of the resume
			// point and the intro-skip point; for example, resume 120 and intro 90 give 120,000
			// ms.
			int continueTime = currentPlayItem.getContinuePlayTime() * 1000;
			int pianTouTime = currentPlayItem.getPainTouTime() * 1000;
			if (continueTime > pianTouTime) {
				startTime = continueTime;
			} else {
				startTime = pianTouTime;
			}
			// Keeps the item's initial offset, so the film can restart from it after list ads,
			// even though startTime follows the live position.
			playStartTime = startTime;

			srcUrl = currentPlayItem.getPlayUrl();
			endTime = currentPlayItem.getEndTime() * 1000; // 影片的结束时间

			adXml = bundle.getString("AdXml");
			// With no URL on the item, the play_url from the ad XML is used and written back to
			// the item.
			if (srcUrl == null || srcUrl.equals("")) {
				srcUrl = getPlayUrl(adXml);
				currentPlayItem.setPlayUrl(srcUrl);
			}
			oemid = bundle.getString("oemid");
			uid = bundle.getString("uid");
			hid = bundle.getString("hid");
			isDownload = bundle.getBoolean("isDownload", false);
			hintMsg = bundle.getString("hintMsg");

		}
	}

	private int playStartTime;

	/**
	 * Pull-parses the XML and returns the text of the first play_url element at any depth. The
	 * result is null when there is no such element, and also when the input is null or unparsable,
	 * because the exception is caught.
	 */
	private String getPlayUrl(String xml) {
		String playUrl = null;
		XmlPullParserFactory parserFactory = null;
		XmlPullParser xpp = null;
		try {
			parserFactory = XmlPullParserFactory.newInstance();
			xpp = parserFactory.newPullParser();
			xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					if ("play_url".equals(tagName)) {
						playUrl = xpp.nextText();
						Log.d("sj", "------playUrl------------->>" + playUrl);
						return playUrl;
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playUrl;
	}

	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {
		gcMediaPlayer();
		if (surfaceView != null) {
			surfaceView = null;
		}
		if (surfaceHolder != null) {
			surfaceHolder = null;
		}
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityDestroy(context);
		}
		if (adHandler != null) {
			adHandler.gcImgCache();
		}
		if (!hasDoneStop) {
			new Thread() {
				public void run() {
					notifyFinishProxy();
				}
			}.start();
		}

	}

	@Override
	public void doPlay() {
		if (adHandler != null && adHandler.isADDialogShow()) {
			return;
		}

		if (mediaPlayer != null && currentStatus == PlayStatus.Pause
				&& face.showStatusView(PlayStatus.Play)) {

			Log.d(TAG, "----------->doPlay");
			currentStatus = PlayStatus.Play;

			start();
			reporter.reportPlayStatus(PlayAction.Play, 0, 0, playIndex);
			face.hideStatusView();

			notifyResumePlayListener(getCurrentPosition());

		}
	}

	@Override
	public void doPause() {
		if (mediaPlayer != null && currentStatus == PlayStatus.Play
				&& face.showStatusView(PlayStatus.Pause)) {

			Log.d(TAG, "----------->doPause");
			currentStatus = PlayStatus.Pause;

			pause();
			reporter.reportPlayStatus(PlayAction.Pause, 0, 0, playIndex);
			notifyPauseListener(getCurrentPosition());

		}
	}

	private boolean hasDoneStop = false;
	private NewPlayActionReport reporter;

	@Override
	public synchronized void doStop() {
		hasDoneStop = true;
		int playTime = startTime;

		face.showStatusView(PlayStatus.Stop);

		Log.d("sj", "**********doStop shang**********");

		if (mediaPlayer != null) {
			Log.d("sj", "**********doStop zhong**********");
			Log.d(TAG, "----------->doStop");

			if (adList != null && adList.size() > 0
					&& currentPlayAdIndex < adList.size()) {
				playTime = currentPlayItem.getContinuePlayTime() * 1000;
			} else {
				if (currentStatus == PlayStatus.Play
						|| currentStatus == PlayStatus.Pause
						|| currentStatus == PlayStatus.Buffering) {
					playTime = getCurrentPosition();
					stop();
				} else if (currentStatus == PlayStatus.Prepare) {
					playTime = startTime;
				}

				if (adHandler != null) {
					// A stop inside the in-stream ads keeps the old resume point; for example,
					// with adMovieStartLong 30,000, a stop at 12,000 returns the item's continue
					// time instead.
					if (playTime < adMovieStartLong) {
						playTime = currentPlayItem.getContinuePlayTime() * 1000;
					}
				}
			}
		}
		Log.d("sj", "**********doStop  xia**********");

		currentStatus = PlayStatus.Stop;

		notifyStopPlayListener(playTime);// 同步指定进度从播放器到我方(不包括广告)
		if (reporter != null) {
			reporter.reportPlayStatus(PlayAction.Stop, 0, 0, playIndex);
		}

		gcMediaPlayer();
		setResultIntent(); // 将播放进度返回我方页面

		// Asks the listener to finish the proxy, then posts the finish message. isFinishProxy
		// stays true only while that call runs, so the watchdog below can detect a hang.
		new Thread() {
			public void run() {
				isFinishProxy = true;
				notifyFinishProxy();
				isFinishProxy = false;
				Message message = Message.obtain();
				message.what = PLAYER_ACTIVITY_FINISH;
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		}.start();

		// Watchdog that polls every 300 ms for up to 3 seconds. If the finish call has not
		// returned by then, it posts the finish message itself and asks for a proxy restart.
		new Thread() {
			public void run() {
				for (int i = 0; i < 10; i++) {
					SystemClock.sleep(300);
					if (!isFinishProxy) {
						return;
					}
				}
				Message message = Message.obtain();
				message.what = PLAYER_ACTIVITY_FINISH;
				if (handler != null) {
					handler.sendMessage(message);
				}

				notifyRestartProxy();
			}
		}.start();
	}

	/**
	 * Keeps doCompleted from acting twice for one item, since both onCompletion and the
	 * end-credits tick call it; doPrepare clears it.
	 */
	private boolean isDoCompleted = false;

	/**
	 * The Complete report is sent on every call, even a repeated one. After that the method moves
	 * to the next list ad if any remain, otherwise to the next item, otherwise it finishes the
	 * activity.
	 */
	private void doCompleted() {
		reporter.reportPlayStatus(PlayAction.Complete, 0, 0, playIndex);
		if (!isDoCompleted) {
			Log.d(TAG, "----------->doCompleted");

			isDoCompleted = true;
			face.hidePlayerList();
			face.hidePlayerSeekbar();
			cancelUpdateProgressTimer();
			currentStatus = PlayStatus.Stop;
			currentPlayItem.getAdPlayUrlList();

			// 视频列表广告
			if (adList != null && adList.size() > 0) {
				// The pre-increment walks through the ads and then the film. With 2 ads: 0 becomes
				// 1 and ad 1 plays; 1 becomes 2, and doPrepare picks the film because 2 is not
				// below the size; after the film, 2 becomes 3 and the code falls through to the
				// next item.
				if (++currentPlayAdIndex <= adList.size()) {
					Message message = Message.obtain();
					message.what = GET_PLAY_URL_SUCCESS;
					handler.sendMessage(message);
					return;
				}
			}

			notifyPlayCompletedListener(totalTime);
			if (index >= playItemList.size() - 1) {
				freeMediaPlayerAndProxy();
				setResultIntent();
				if (adHandler != null) {
					// showFinishAd returns true when it shows a dialog; finishing then waits for
					// that dialog to be dismissed.
					if (adHandler
							.showFinishAd(new AdHandler.ADDialogDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									context.finish();
								}
							})) {

					} else {
						context.finish();
					}
				} else {
					context.finish();
				}

			} else {
				index++;
				doPlayNext();
			}
		}
	}

	/**
	 * Loads the item at index. An item without a source prompts to skip it. Otherwise the per-item
	 * state is reset (offset, ad index, play-list flag, film flag) and a URL is fetched.
	 */
	private void doPlayNext() {
		playIndex = 0;
		currentPlayItem = playItemList.get(index);
		if (!currentPlayItem.isHasSource()) {
			showDialog(R.string.no_source_whether_retry, R.string.no,
					R.string.yes);
		} else {
			// Later items start at the intro-skip point only; the resume time is applied only to
			// the first item, in getData.
			startTime = currentPlayItem.getPainTouTime() * 1000;
			playStartTime = startTime;
			endTime = currentPlayItem.getEndTime() * 1000;
			currentStatus = PlayStatus.Prepare;
			currentPlayAdIndex = 0;

			if (!playedList.contains(currentPlayItem.getSid())) {
				playedList.add(currentPlayItem.getSid());
			}
			isTran = false;
			isZhengPian = true;
			getNextUrl();
		}
	}

	/**
	 * 出错时所做的操作
	 */
	private synchronized void doError() {

		if (reporter != null) {
			reporter.reportPlayStatus(PlayAction.PlayException, 0, 0, playIndex);
		}
		Log.d(TAG, "----------->doError");
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		startBufferTimer();
		gcMediaPlayer();

		errorTime++;
		new Thread() {
			public void run() {
				notifyRestartProxy();
				SystemClock.sleep(500);
				Message message = Message.obtain();
				message.what = EXCEPTION;
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		}.start();

	}

	/**
	 * 超时时所做的操作
	 */
	private void doTimeOut() {
		Log.d(TAG, "----------->doTimeOut");
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		gcMediaPlayer();
		notifyRestartProxy();
		Message message = Message.obtain();
		message.what = TIMEOUT;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	private void getNextUrl() {
		showNextPlayStatusView();
		getPlayUrlFromServer();
	}

	@Override
	public void playSelected(int index) {
		Log.d(TAG, "----------->playSelected");

		isBufferAdFirst = true;
		face.hidePlayerList();
		showNextPlayStatusView();
		cancelUpdateProgressTimer();
		if (currentStatus == PlayStatus.Play
				|| currentStatus == PlayStatus.Pause
				|| currentStatus == PlayStatus.Buffering) {
			int playTime = getCurrentPosition();
			notifyStopPlayListener(playTime);
		}

		this.index = index;
		doPlayNext();

	}

	/**
	 * Result code 500 carries the ad XML back when playback authorisation fails.
	 */
	private void setPlayAuthResultIntent() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("AdXml", adXml);
		intent.putExtras(bundle);
		context.setResult(500, intent);
	}

	/**
	 * Sids of items started in this session, without duplicates, returned in the activity result.
	 */
	private ArrayList<String> playedList = new ArrayList<String>();

	private void setResultIntent() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("PlayItem", index);
		bundle.putStringArrayList("PlayedItemList", playedList);
		intent.putExtras(bundle);
		context.setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Like the notify helpers below, this does nothing without a listener. Times passed to
	 * listeners are milliseconds, and totalTime is the last known duration.
	 */
	private void notifyStartPlayListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onStartPlay(playItemList, index, time, totalTime, context);
		}
	}

	private void notifyPauseListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onPause(playItemList, index, time, totalTime, context);
		}
	}

	private void notifyResumePlayListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onResumePlay(playItemList, index, time, totalTime, context);
		}
	}

	private void notifyStopPlayListener(int time) {
		Log.e(TAG, "notifyStopPlayListener time " + time);
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onStopPlay(playItemList, index, time, totalTime, context);
		}
	}

	private void notifyPlayCompletedListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onPlayCompleted(playItemList, index, time, totalTime,
							context);
		}
	}

	/**
	 * Called from worker threads, because the listener may block while shutting the proxy down.
	 */
	private void notifyFinishProxy() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener().onFinishProxy();
		}
	}

	private void notifyRestartProxy() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener().onRestartProxy();
		}
	}

	/**
	 * A true return means the listener consumed the key, and onKeyDown stops handling it.
	 */
	private boolean notifyOnkeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {

			ret = MironoPlayer
					.GetInstance()
					.getMironoPlayerListener()
					.onKeyDown(keyCode, event, currentStatus == PlayStatus.Pause,
							context);
		}

		return ret;
	}

	private void notifyCurrentPlayInfo(List<PlayItem> playList,
			int currentIndex, int currentTime) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.getCurrentPlayInfo(playList, currentIndex, currentTime, context);
		}
	}

	private void notifyOnPrepared() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onPrepared(playItemList, index, context);
		}
	}

	private void showNextPlayStatusView() {// 点播放下一个
		face.showStatusView(PlayStatus.Next);
	}

	/**
	 * The progress timer posts UPDATE_PROGRESS to the main thread every second, with no initial
	 * delay.
	 */
	private Timer updateProgressTimer = null;
	private TimerTask updateProgressTimerTask = null;

	/**
	 * A cancelled Timer cannot be reused, so each start builds a new one and replaces the field.
	 * The previous timer must be cancelled first, or it keeps ticking.
	 */
	private void startUpdateProgressTimer() {
		updateProgressTimer = new Timer();
		updateProgressTimerTask = new UpdateProgressTimeTask();
		updateProgressTimer.schedule(updateProgressTimerTask, 0, 1000);
	}

	/**
	 * Also stops the heartbeat, so anything that halts progress updates halts heartbeats too; the
	 * buffering-end case restarts both.
	 */
	private void cancelUpdateProgressTimer() {
		if (updateProgressTimer != null) {
			updateProgressTimer.cancel();
			updateProgressTimer = null;
		}
		if (updateProgressTimerTask != null) {
			updateProgressTimerTask.cancel();
			updateProgressTimerTask = null;
		}
		cancelHeartbeatTimer();
	}

	/**
	 * Posts only while the activity is not finishing and a player exists; the handler checks the
	 * status again.
	 */
	private class UpdateProgressTimeTask extends TimerTask {
		@Override
		public void run() {
			if (!context.isFinishing() && mediaPlayer != null) {
				handler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		}
	}

	private Timer heartbeatTimer = null;
	private TimerTask heartbeatTimerTask = null;

	/**
	 * Sends a player heartbeat through the reporter once a minute, starting at once.
	 */
	private void startHeartbeatTimer() {
		heartbeatTimer = new Timer();
		heartbeatTimerTask = new HeartbeatTimerTask();
		heartbeatTimer.schedule(heartbeatTimerTask, 0, 60 * 1000);
	}

	private void cancelHeartbeatTimer() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		if (heartbeatTimerTask != null) {
			heartbeatTimerTask.cancel();
			heartbeatTimerTask = null;
		}
	}

	private class HeartbeatTimerTask extends TimerTask {

		@Override
		public void run() {
			// The formatted timestamp is used only in the log line.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("",
					Locale.SIMPLIFIED_CHINESE);
			sDateFormat.applyPattern("yyyy年MM月dd日 HH时mm分ss秒");
			Log.d(TAG, sDateFormat.format(System.currentTimeMillis())
					+ "-------------------------");
			reporter.playerHeartbeat();

		}

	}

	/**
	 * One-shot timeout armed before each prepare. onPrepared cancels it; if it fires first,
	 * doTimeOut runs.
	 */
	private Timer bufferingTimer = null;
	private TimerTask bufferingTimerTask = null;

	private static final int BUFFERING = 111;

	private static final int TIMEOUT = 5;

	private static final int UPDATE_PROGRESS = 4;

	private void startBufferTimer() {
		bufferingTimer = new Timer();
		bufferingTimerTask = new BufferingTimeTask();
		bufferingTimer.schedule(bufferingTimerTask, BUFFER_TIME_INTERVAL);
	}

	/**
	 * Synchronized because the prepare thread, the main thread and the error path all arm and
	 * cancel this timer.
	 */
	private synchronized void cancelBufferTimer() {
		if (bufferingTimer != null) {
			bufferingTimer.cancel();
			bufferingTimer.purge();
			bufferingTimer = null;
		}
		if (bufferingTimerTask != null) {
			bufferingTimerTask.cancel();
			bufferingTimerTask = null;
		}
	}

	private PlayerRecevier mReceiver = null;

	/**
	 * Receivers are registered on every onResume and removed through unRegistAllReceiver on stop
	 * or when the home screen shows. Nulling the field makes a second unregister a no-op.
	 */
	private void registerControlRecevier() {
		IntentFilter filter = new IntentFilter(PlayerRecevier.ACTION_NAME);
		mReceiver = new PlayerRecevier();
		context.registerReceiver(mReceiver, filter);
	}

	private void unRegisterControlRecevier() {
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private NetStateReceiver mNetStateReceiver = null;

	/**
	 * register net change receiver
	 */
	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateReceiver = new NetStateReceiver();
		context.registerReceiver(mNetStateReceiver, filter);
	}

	/**
	 * unregister net Change receiver
	 */
	private void unRegisterNetReceiver() {
		if (mNetStateReceiver != null) {
			context.unregisterReceiver(mNetStateReceiver);
			mNetStateReceiver = null;
		}
	}

	private ReleaseBroadcastReceiver releaseBroadcastReceiver = null;

	/**
	 * Listens for an external release request; see ReleaseBroadcastReceiver.
	 */
	private void registReleaseBroadcast() {
		releaseBroadcastReceiver = new ReleaseBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirono.vooleplayer.release");
		context.registerReceiver(releaseBroadcastReceiver, filter);
	}

	private void unRegisterReleaseBroadcastReceiver() {
		if (releaseBroadcastReceiver != null) {
			context.unregisterReceiver(releaseBroadcastReceiver);
			releaseBroadcastReceiver = null;
		}
	}

	/**
	 * bufferingTime task
	 */
	private class BufferingTimeTask extends TimerTask {

		@Override
		public void run() {

			Log.d(TAG, "----------->BufferingTime started");
			if (!context.isFinishing()) {
				doTimeOut();
			}
		}
	}

	@Override
	public String getOEMID() {
		return oemid;
	}

	@Override
	public String getHID() {
		return hid;
	}

	@Override
	public String getUID() {
		return uid;
	}

	/**
	 * Returns playStartTime, the item's start offset, not the live position held in startTime.
	 */
	@Override
	public int getStartTime() {
		return playStartTime;
	}

	private AdHandler adHandler;

	private int errorTime = 0;

	/**
	 * Shows the buffering ad on the UI thread. When it is dismissed, playback starts through
	 * seekToPlay if the player is already prepared. Otherwise a thread polls isPrepared every 50
	 * ms, giving up if the activity finishes, and then cancels the dialog and starts on the UI
	 * thread.
	 */
	private void showBufferAdDialog(final AdHandler adHandler) {

		face.getPlayActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adHandler != null && !adHandler.isADDialogShow()) {

					adHandler
							.showBufferAdDialog(new AdHandler.ADDialogDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if (isPrepared && mediaPlayer != null) {
										dialog.cancel();
										seekToPlay(mediaPlayer);
									} else {
										new Thread() {
											@Override
											public void run() {
												while (!isPrepared) {
													if (context.isFinishing()) {
														return;
													}
													SystemClock.sleep(50);
												}
												face.getPlayActivity()
														.runOnUiThread(
																new Runnable() {
																	@Override
																	public void run() {
																		adHandler
																				.cancelADDialog();
																		seekToPlay(mediaPlayer);
																	}
																});
											}
										}.start();
									}
								}
							});
				}
			}
		});

	}

	/**
	 * Always builds a fresh MediaPlayer, releasing any previous one, attaches the surface and
	 * wires the listeners. Any failure goes to doError. It must be followed by doPrepare, which
	 * sets the data source and calls prepareAsync.
	 */
	private synchronized void initMediaPlayer() {

		Log.d(TAG, "initMediaPlayer");
		if (mediaPlayer != null) {
			gcMediaPlayer();
		}
		try {
			mediaPlayer = new MediaPlayer();
			setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							// The prepare timeout is cancelled first, so a slow start after this
							// point is not treated as a timeout.
							cancelBufferTimer();
							notifyOnPrepared();
							Log.d(TAG, "playUrl---->"
									+ currentPlayItem.getPlayUrl() + "----is3d"
									+ "===" + currentPlayItem.getIs3d());
							if (MironoPlayer.GetInstance()
									.getMironoPlayerListener() != null) {
								is3dTV = MironoPlayer.GetInstance()
										.getMironoPlayerListener().is3dTv();
							}
							if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.TCL_New_Desktop
									&& "1".equals(currentPlayItem.getIs3d())) {
								if (!is3dTV) {
									Toast.makeText(
											context,
											"电视机不支持3D模式，请欣赏其他影片",
											5).show();
								}
							}
							// The duration is read once prepared; the progress tick reads it again
							// while it is still below 5.
							totalTime = getDuration();
							Log.d(TAG, "getDuration ==" + totalTime);

							// Starts or holds playback by the rules in seekToPlay, then reports
							// Parpared and Start, and starts the heartbeat and progress timers.
							seekToPlay(mediaPlayer);
							reporter.reportPlayStatus(PlayAction.Parpared, 0,
									0, playIndex);
							reporter.reportPlayStatus(PlayAction.Start, 0, 0,
									playIndex);
							face.hidePlayerList();
							face.hideStatusView();
							startHeartbeatTimer();
							startUpdateProgressTimer();
							notifyStartPlayListener(startTime);
							// Set last, so the thread waiting in showBufferAdDialog sees a player
							// that has already been started and set up.
							isPrepared = true;

						}

					});

			mediaPlayer
					.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						// doPlay acts only from Pause, so a completed seek resumes a paused start
						// and leaves normal playback as it is.
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							doPlay();
						}
					});
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer media) {
							Log.d(TAG, "setOnCompletionListener---");
							int draTime = mediaPlayer.getDuration();
							if (curTime >= (draTime - 20 * 1000)) {
								isRealComplete = true;
								doCompleted();
							} else {
								cancelUpdateProgressTimer();
								isRealComplete = false;
								initMediaPlayer();
								doPrepare();

							}

						}
					});
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, final int what,
								final int extra) {
							Log.d(TAG, "mediaPlayer-->onError--->" + what);
							if (!isDoCompleted) {
								doError();
								new Thread() {
									public void run() {
										SendRequestUtil.sendPostRequestTest(
												what, extra + "");
									}
								}.start();
							}

							return true;
						}
					});
			mediaPlayer
					.setOnInfoListener(new MediaPlayer.OnInfoListener() {

						@Override
						public boolean onInfo(MediaPlayer mp, int what,
								int extra) {
							boolean isDeal = true;
							Log.d(TAG, "onInfo---->what:" + what);
							switch (what) {
							case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
								face.hideStatusView();
								// Switches to 3D mode on the first frame when the item is not
								// marked "0" and the face supports it.
								if (!"0".equals(currentPlayItem.getIs3d())
										&& face.isSupport3D()) {
									face.set3Dmode();
								}
								isDeal = false;
								break;
							// Falls through into the shared buffering-start handling.
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								Log.d("sj", "*********701*************>>>>");
							// vendor-specific buffering start codes
							case 722:
							case 32773:
								// Progress and heartbeat stop while buffering. A paused player
								// keeps Pause, so it is not shown as buffering.
								cancelUpdateProgressTimer();
								if (currentStatus != PlayStatus.Pause) {
									currentStatus = PlayStatus.Buffering;
									face.showStatusView(PlayStatus.Buffering);
								}
								reporter.reportPlayStatus(
										PlayAction.BufferStart, 0, 0, playIndex);
								if (MironoPlayer.GetInstance()
										.getMironoPlayerListener() != null) {
									MironoPlayer
											.GetInstance()
											.getMironoPlayerListener()
											.bufferStart(playItemList, index,
													currentPosition,
													context);
								}
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
							// vendor-specific buffering end code
							case 32774:
								// Restarts the progress timer, which the buffering start had
								// cancelled, and sets the status to Play.
								startUpdateProgressTimer();
								// the buffering start stopped the heartbeat with the progress
								cancelHeartbeatTimer();
								startHeartbeatTimer();
								currentStatus = PlayStatus.Play;
								face.hideStatusView();
								reporter.reportPlayStatus(PlayAction.BufferEnd,
										0, 0, playIndex);
								if (MironoPlayer.GetInstance()
										.getMironoPlayerListener() != null) {
									MironoPlayer
											.GetInstance()
											.getMironoPlayerListener()
											.bufferEnd(playItemList, index,
													currentPosition,
													context);
								}

								break;
							default:
								isDeal = false;
							}
							return isDeal;
						}
					});
		} catch (Exception e) {
			Log.d(TAG, "initMediaPlayer Exception ", e);
			doError();

		}

	}

	/**
	 * Volatile because the dismiss thread in showBufferAdDialog polls it while the main thread
	 * sets it.
	 */
	private volatile boolean isPrepared;

	/**
	 * Chooses how to begin after prepare. If a buffering ad is pending, the status becomes Pause
	 * and the player is not started. If a list ad is playing, it starts from 0. With no in-stream
	 * ads, it starts and then seeks to startTime, or to curTime after an early completion.
	 * Otherwise it starts without a seek.
	 */
	private synchronized void seekToPlay(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			if (adHandler != null && adHandler.dealbufferAd()) {
				currentStatus = PlayStatus.Pause;
				Log.e(TAG, "dealbufferAd........................");
			} else if (adList != null && adList.size() > 0
					&& currentPlayAdIndex < adList.size()) {
				start();
				currentStatus = PlayStatus.Play;
			} else if (adMovieStartLong == 0) {

				currentStatus = PlayStatus.Play;
				if (!isRealComplete) {
					startTime = curTime;
					Log.d("sj",
							"curTime time------------------------------------->>>"
									+ curTime);
				}
				Log.d(TAG, "mediaPlayer.seek--->startTime" + startTime);
				start();
				Log.d(TAG, "start()");
				Log.d("sj",
						"seek time------------------------------------->>>"
								+ startTime);
				// Seeking after start goes through seekTo's clamps; here adMovieStartLong is 0, so
				// only the end clamp can apply.
				seekTo(startTime);
			} else {
				start();
				Log.d(TAG, "start()");
				currentStatus = PlayStatus.Play;
			}
		}

	}

	@Override
	public int getEtime() {
		int etime = 0;
		if (adHandler != null) {

			if (adHandler.getAdResponse() != null) {
				ADResponse response = adHandler.getAdResponse();
				if (response.etime != null) {
					etime = Integer.parseInt(response.etime);
				}
			}
		}
		return etime;
	}

	@Override
	public void onNewIntent() {

		cancelUpdateProgressTimer();
		currentStatus = PlayStatus.Prepare;
		gcMediaPlayer();
		getData();
		initMediaPlayer();
		doPrepare();
		currentPosition = 0;

	}

	@Override
	public void onStop() {
		isActivityPause = true;
		unRegistAllReceiver();
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		gcMediaPlayer();
		if (!hasDoneStop) {
			new Thread() {
				public void run() {
					notifyFinishProxy();
				}
			}.start();
		}

		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityStop(context);
		}

	}

	/**
	 * Shared between the two doStop threads; true only while notifyFinishProxy runs there.
	 */
	private boolean isFinishProxy = false;

	private void freeMediaPlayerAndProxy() {
		gcMediaPlayer();
		new Thread() {
			public void run() {
				notifyFinishProxy();
			}
		}.start();

	}

	/**
	 * Synchronized with initMediaPlayer and seekToPlay, so the player is not released while
	 * another thread builds or starts it.
	 */
	private synchronized void gcMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				release();
				mediaPlayer = null;
				Log.w(TAG, "gcMediaPlayer mediaPlay release...");
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * On a new thread this shows Prepare, rearms the 120-second timeout and restarts the proxy.
	 * When ad XML exists, it builds an AdHandler for the play URL, the in-stream ad start and the
	 * list ads. It then sets the source and calls prepareAsync, and onPrepared carries on from
	 * there. Exceptions return to doError on the UI thread, and with no player it does nothing.
	 */
	private void doPrepare() {
		// Cleared before the thread starts, so a completion for the new source is handled.
		isDoCompleted = false;
		new Thread() {
			@Override
			public void run() {
				if (mediaPlayer != null) {
					Log.d(TAG, "----------->doPrepare");
					isPrepared = false;
					currentStatus = PlayStatus.Prepare;
					face.getPlayActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							face.showStatusView(PlayStatus.Prepare);
						}
					});

					cancelBufferTimer();
					startBufferTimer();
					ADResponse aDResponse = null;
					try {
						if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
							MironoPlayer.GetInstance().getMironoPlayerListener()
									.onRestartProxy();
						}
						// Without ad XML, srcUrl keeps whatever getData, getPlayUrlFromServer or
						// initData set.
						if (!TextUtils.isEmpty(adXml)) {
							adHandler = new AdHandler(adText, adTime, adImg,
									face);

							adHandler.setAdxml(adXml);
							String mid = currentPlayItem.getMid();
							String fid = currentPlayItem.getFid();
							adHandler.setMidAndFid(mid, fid);

							Log.e(TAG, "adXml = " + adXml);
							aDResponse = adHandler.getAdResponse();
							adMovieStartLong = adHandler.getAdMovieStartLong();
							if (aDResponse != null) {
								// A response without play_url is treated as an authorisation
								// failure: result code 500 is set and the activity finishes.
								if (TextUtils.isEmpty(aDResponse.play_url)) {
									handler.sendEmptyMessage(PLAY_AUTH_FAIL);
									return;
								}
								srcUrl = aDResponse.play_url;
								isZhengPian = true;
								Log.d("sj", "aDResponse.play_url----------->>"
										+ aDResponse.play_url);
								if (isBufferAdFirst) {
									showBufferAdDialog(adHandler);
									isBufferAdFirst = false;
								}

								if (!"0".equalsIgnoreCase(aDResponse.status
										.trim())
										&& !isFirst) {
									isFirst = false;
									handler.sendEmptyMessage(PLAY_AUTH_FAIL);
									return;

								}
							}
							// List ads are read only when cdntype equals "3". The first ad
							// position whose pos equals "701" supplies adList.
							if (aDResponse != null && aDResponse.cdntype != null
									&& "3".equals(aDResponse.cdntype)) {
								List<ADPos> adPos = aDResponse.adPoses;
								if (adPos != null) {
									int size = adPos.size();
									for (int i = 0; i < size; i++) {
										if (adPos.get(i).pos.equals("701")) {
											adList = adPos.get(i).adMediaInfos;
											break;
										}

									}
									// without position 701 there are no film-list ads
									if (isTran == false && adList != null) {
										// Builds a newline-separated list of every list-ad source,
										// followed by the main play URL, each wrapped for the
										// local proxy, and posts it to the proxy. Ad lengths are
										// summed in seconds into allLength. A non-numeric length
										// throws here and goes to doError.
										final StringBuffer sb = new StringBuffer();
										for (int j = 0; j < adList.size(); j++) {
											String url = adList.get(j).source;
											int length = Integer.parseInt(adList
													.get(j).length);
											allLength += length;
											sb.append("HTTPMP4:http://127.0.0.1:5656/play?url='"
													+ url + "'\n");
										}
										sb.append("HTTPMP4:http://127.0.0.1:5656/play?url='"
												+ aDResponse.play_url + "'");
										Log.d("sj",
												"--------------->guang url-->>"
														+ sb.toString());
										new Thread() {
											@Override
											public void run() {
												SendRequestUtil
														.sendPost(
																"http://127.0.0.1:5656/httpplaylist_on",
																sb.toString());
											}
										}.start();// 通知上级代理
										isTran = true;
									}

									// Picks the current list ad while any remain; otherwise the
									// film plays from playStartTime.
									if (adList != null && adList.size() > 0
											&& currentPlayAdIndex < adList.size()) {
										srcUrl = adList.get(currentPlayAdIndex).source;
										isZhengPian = false;
									} else {
										isZhengPian = true;
										startTime = playStartTime;
										srcUrl = currentPlayItem.getPlayUrl();
									}
								}
							}

							face.getPlayActivity().runOnUiThread(
									new Runnable() {
										@Override
										public void run() {
											// Registered on the UI thread. When AdHandler reports
											// the ad duration and the item has a resume time, the
											// resume prompt timer starts once.
											adHandler
													.setOnDurationListener(new AdHandler.OnDurationListener() {

														@Override
														public void getDuration() {
															if (currentPlayItem != null
																	&& currentPlayItem
																			.getContinuePlayTime() > 0
																	&& isFirstStartPlay) {
																Log.d(TAG,
																		"currentPlayItem.getContinuePlayTime() > 0 && isFirstStartPlay");
																startPlayTimer();
															}

														}

													});
										}
									});
						}
						// An empty URL at this point shows the bad-URL dialog, whose only button
						// exits.
						if (TextUtils.isEmpty(srcUrl)) {
							Message message = handler.obtainMessage();
							message.what = GET_PLAY_URL_FAIL;
							handler.sendMessage(message);
						} else {
							// Asks the stock music service to pause, so its audio does not mix
							// with the video.
							Intent intent = new Intent(
									"com.android.music.musicservicecommand");
							intent.putExtra("command", "pause");
							context.sendBroadcast(intent);
							Log.d("MironoWebepg", "srcUrl------------->"
									+ srcUrl);
							// Reset returns the player to its idle state so a data source can be
							// set; errors from it are only logged.
							reset(mediaPlayer);
							setDataSource(srcUrl);
							parpareStartTime = System.currentTimeMillis();
							prepareAsync();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG, "prepare-->Exception", e);
						context.runOnUiThread(new Runnable() {
							public void run() {
								doError();
							}
						});
					}
				}
			}

			private void reset(MediaPlayer mp) {
				try {
					mp.reset();
				} catch (Exception e) {
					Log.e(TAG, "exception", e);

				}
			}
		}.start();
	}

	@SuppressWarnings("unused")
	private void logrealSrcUrl(final String srcUrl) {
		new Thread() {
			@Override
			public void run() {
				String realsrc = convertPlayUrl(srcUrl);
				Log.i(TAG, "srcUrl====== " + realsrc);
			}
		}.start();
	}

	private String convertPlayUrl(String srcUrl) {
		String line = null;
		if (!TextUtils.isEmpty(srcUrl) && srcUrl.contains("http")) {
			try {
				URL url = new URL(srcUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				InputStream in = conn.getInputStream();
				if (in != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					do {
						line = reader.readLine();
					} while (line != null && !line.startsWith("http://"));
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return line;
	}

	private boolean hasRebootProxy;

	/**
	 * refresh play url from service
	 */
	public void refreshPlayUrl() {
		currentPlayItem = playItemList.get(index);
		endTime = currentPlayItem.getEndTime() * 1000;
		playStartTime = startTime;

		Log.i(TAG, "currentPlayItem=" + currentPlayItem + "endtime----->"
				+ endTime + "  playStartTime " + startTime);
		currentStatus = PlayStatus.Prepare;
		if (!playedList.contains(currentPlayItem.getSid())) {
			playedList.add(currentPlayItem.getSid());
		}
		getPlayUrlFromServer();
	}

	private static final int GET_PLAY_URL_FAIL = 3;

	private static final int GET_PLAY_URL_SUCCESS = 2;

	private void getPlayUrlFromServer() {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				if (MironoPlayer.GetInstance().getPlayUrlListener() != null) {
					String ret = MironoPlayer
							.GetInstance()
							.getPlayUrlListener()
							.getPlayUrl(currentPlayItem);
					if (MironoPlayer.GetInstance().getPlayUrlTypeListener() != null
							&& MironoPlayer.GetInstance()
									.getPlayUrlTypeListener().isWait()) {
						// When the type listener asks to wait, BUFFERING is shown from Stop or
						// Prepare and no success message is posted.
						if (currentStatus != null
								&& (currentStatus == PlayStatus.Stop || currentStatus == PlayStatus.Prepare)) {
							message.what = BUFFERING;
							handler.sendMessage(message);
							currentStatus = PlayStatus.Play;
						}
						return;
					}
					if (ret != null && ret.startsWith("http://")) {
						srcUrl = ret;
						Log.d(TAG, "getNextUrl-->" + srcUrl);
						message.what = GET_PLAY_URL_SUCCESS;
					} else if (ret != null && (ret.contains("xml")
							|| ret.contains("play_url"))) {
						adXml = ret;
						Log.d(TAG, "getNextUrl-->" + adXml);
						message.what = GET_PLAY_URL_SUCCESS;
					} else {
						message.what = GET_PLAY_URL_FAIL;
					}
				} else {
					srcUrl = currentPlayItem.getPlayUrl();
					message.what = GET_PLAY_URL_SUCCESS;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	@Override
	public void onResume() {
		registerNetReceiver();
		registReleaseBroadcast();
		registerControlRecevier();
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityResume(context);
		}
		if (isActivityPause) {
			Log.d(TAG, "isActivityPause-->true");
			refreshPlayUrl();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isDeal = false;
		if (notifyOnkeyDown(keyCode, event)) {
			Log.d(TAG,
					"notifyOnkeyDown--------------------media------------------->true");
			return isDeal;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isDeal = false;

			// While the film plays and a finish ad is shown, stopping waits for its dismissal and
			// the key counts as handled; otherwise stop runs at once and false lets the activity
			// process Back too.
			if (isZhengPian) {
				if (adHandler != null) {
					if (adHandler
							.showFinishAd(new AdHandler.ADDialogDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									doStop();
								}
							})) {
						isDeal = true;
					} else {
						doStop();
					}
				} else {
					doStop();
				}
			} else {
				doStop();
			}

			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (mediaPlayer != null) {
				// Keys are swallowed while the duration in seconds is at most the preview value;
				// for example, preview "360" with a duration of 300,000 ms gives 300 ≤ 360, which
				// returns true.
				int preview;
				if (TextUtils.isEmpty(currentPlayItem.getPreview())) {
					preview = 0;
				} else {
					preview = Integer.parseInt(currentPlayItem.getPreview());
				}
				if (getDuration() / 1000 <= preview) {
					return true;
				}
				// The controlVolume property decides whether up and down change the volume or open
				// the play list.
				if (Boolean.parseBoolean(PropertiesUtil.getProperty(context,
						"controlVolume"))) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						// The event is rewritten in place into a volume key and handed to the
						// activity's own onKeyDown.
						isDeal = context.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
								changeToVolueUpEvent(event));
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

						isDeal = context.onKeyDown(
								KeyEvent.KEYCODE_VOLUME_DOWN,
								changeToVolueDownEvent(event));
					}

				} else {
					face.showPlayerList();
				}
			}

			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// The seekbar is offered only once the position is past the in-stream ads, not during
			// list ads, and not while AdHandler reports a video ad.
			if (currentPosition >= adMovieStartLong) {
				currentPlayItem.getAdPlayUrlList();
				// no seekbar while list ads are playing
				if (adList != null && adList.size() > 0
						&& currentPlayAdIndex < adList.size()) {
					break;
				}
				if (adHandler != null) {
					if (!adHandler.checkVideoAd()) {
						adHandler.resetShowHistory();
						face.showPlayerSeekbar();
					}
				} else {
					face.showPlayerSeekbar();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			// Handled once only: the first confirm press during a resume prompt seeks to
			// adMovieStartLong and hides the player timer, and later presses toggle play and
			// pause.
			if (beginPlay && startTime != 0
					&& MironoPlayer.GetInstance().isBeginPlay()
					&& isFirstBeginPlay) {
				if (currentPlayItem != null
						&& currentPlayItem.getContinuePlayTime() > 0) {
					currentStatus = PlayStatus.Play;
					seekTo(adMovieStartLong);
					face.hidePlayerTimer();
				}
				isFirstBeginPlay = false;
			} else {
				switchPlayState(keyCode, event);
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_STOP:
			doStop();
			break;
		default:
			break;
		}

		return isDeal;
	}

	@Override
	public void switchPlayState(int keyCode, KeyEvent event) {
		if (currentStatus == PlayStatus.Play) {
			if (adHandler != null) {
				if (!(adHandler.isShowInteract() || adHandler.checkVideoAd())) {

				}
				if (isZhengPian) {
					adHandler.dealOnKeyDown(keyCode, event);
				}
				doPause();
			} else {
				doPause();
			}
		} else if (currentStatus == PlayStatus.Pause) {
			doPlay();
		}
	}

	public void reportForwordOrBack(int currTime, int seekEndTime) {
		reporter.reportPlayStatus(PlayAction.Seek, currTime, seekEndTime,
				playIndex);
	}

	@Override
	public PlayItem getCurrentPlayItem() {
		return currentPlayItem;
	}

	@Override
	public List<PlayItem> getPlayItems() {
		return playItemList;
	}

	public int getPlayIndex() {
		return index;
	}

	/**
	 * Posted to handler so the switch runs on the main thread. It uses the index already set
	 * through setCurrentIndex.
	 */
	public void selectToPlay() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				doPlayNext();
				face.hidePlayerList();
			}
		});
	}

	public void setPlayFace(IPlayerFace face) {

		this.face = face;
	}

	@Override
	public int getCurrentIndex() {
		return index;
	}

	public void setCurrentIndex(int index) {
		this.index = index;
	}

	@Override
	public PlayStatus getCurrentPlayStatus() {

		return currentStatus;
	}

	/**
	 * Changes the caller's event object itself, not a copy; see changeKeyEvent.
	 */
	private KeyEvent changeToVolueUpEvent(KeyEvent event) {
		int keycode = KeyEvent.KEYCODE_VOLUME_UP;
		int scancode = 115;
		changeKeyEvent(event, keycode, scancode);
		return event;
	}

	private KeyEvent changeToVolueDownEvent(KeyEvent event) {
		int keycode = KeyEvent.KEYCODE_VOLUME_DOWN;
		int scancode = 114;
		changeKeyEvent(event, keycode, scancode);
		return event;
	}

	/**
	 * Writes KeyEvent's private mKeyCode and mScanCode fields through reflection. If a field is
	 * missing or inaccessible, the error is printed and the event is returned partly or wholly
	 * unchanged.
	 */
	private KeyEvent changeKeyEvent(KeyEvent event, int keycode, int scancode) {
		@SuppressWarnings("rawtypes")
		Class clazz = event.getClass();
		try {
			Field keyCodeField = clazz.getDeclaredField("mKeyCode");
			keyCodeField.setAccessible(true);
			keyCodeField.setInt(event, keycode);

			Field scanCodeField = clazz.getDeclaredField("mScanCode");
			scanCodeField.setAccessible(true);
			scanCodeField.setInt(event, scancode);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return event;
	}

	private AlertDialog alertDialog;

	/**
	 * Default prompt with Exit and Retry buttons.
	 */
	@Override
	public void showDialog(int message) {
		showDialog(message, R.string.exit, R.string.retry);
	}

	/**
	 * One dialog is reused, with its message and buttons replaced on each call. Yes on the
	 * no-source prompt skips to the next item; any other positive button rearms the timeout and
	 * refreshes the URL. The negative button sets the result and finishes.
	 */
	public void showDialog(final int messageId, int negative_text,
			int positive_text) {
		String negative = context.getResources().getString(negative_text);
		String positive = context.getResources().getString(positive_text);
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			alertDialog = builder.create();
		}
		alertDialog.setCancelable(false);
		alertDialog.setTitle(context.getString(R.string.pop_info));
		alertDialog.setMessage(context.getString(messageId));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (messageId == R.string.no_source_whether_retry) {
							index++;
							doPlayNext();
						} else {
							cancelBufferTimer();
							startBufferTimer();
							refreshPlayUrl();
						}
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						setResultIntent();
						context.finish();
					}
				});
		if (!context.isFinishing()) {
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		}
		// Resets the error count, so retries after the user's choice start from zero.
		errorTime = 0;

	}

	public boolean isShowVideoAd() {
		return adHandler == null ? false : adHandler.checkVideoAd();
	}

	public boolean isShowVideoAd(int position) {
		return adHandler == null ? false
				: adHandler.checkVideoAd(position);
	}

	public boolean dealSeekBarOnKey(int currentPos) {
		return adHandler == null ? false : adHandler
				.dealSeekBarOnKey(currentPos);
	}

	/**
	 * Returns 0 with no player or on an exception. As a side effect it keeps curTime current,
	 * which onCompletion relies on.
	 */
	@Override
	public int getCurrentPosition() {
		int time = 0;
		if (mediaPlayer != null) {
			try {
				time = mediaPlayer.getCurrentPosition();
				curTime = time;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return time;
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	@Override
	public int getDuration() {
		int durtion = 0;
		if (mediaPlayer != null) {
			try {
				durtion = mediaPlayer.getDuration();
				Log.i(TAG, mediaPlayer + " durtion " + durtion);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, mediaPlayer + " durtion Exception");
			}
		}

		return durtion;
	}

	@Override
	public void pause() {
		try {
			mediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void chargePlay(List<PlayItem> playItemList, int index, String adxml) {
		this.playItemList = playItemList;
		this.index = index;
		initData(playItemList, index, adxml);
		currentStatus = PlayStatus.Prepare;
		cancelUpdateProgressTimer();
		Message message = Message.obtain();
		message.what = GET_PLAY_URL_SUCCESS;
		handler.sendMessage(message);
	}

	/**
	 * After an activity pause, startTime keeps the last position. Otherwise the resume time wins
	 * when it is later than the intro, or startTime is raised to the intro; for example, resume 0,
	 * intro 60 and startTime 0 give 60,000.
	 */
	private void initData(List<PlayItem> playItemList, int index, String adxml) {
		currentPlayItem = playItemList.get(index);
		int continueTime = currentPlayItem.getContinuePlayTime() * 1000;
		int pianTouTime = currentPlayItem.getPainTouTime() * 1000;
		if (!isActivityPause) {
			if (continueTime > pianTouTime) {
				startTime = continueTime;
			} else if (startTime < pianTouTime) {
				startTime = pianTouTime;
			}
		}
		playStartTime = startTime;
		srcUrl = currentPlayItem.getPlayUrl();
		endTime = currentPlayItem.getEndTime() * 1000; // 影片的结束时间
		adXml = adxml;
		// Cleared until doPrepare reads a fresh value from the next ad response.
		adMovieStartLong = 0;

	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("start()");
			mediaPlayer.start();
			if (currentPlayItem.getContinuePlayTime() > 0 && isFirstStartPlay) {
				Log.d(TAG,
						"Med----------------------------------------->start()");
				if (adHandler == null) {
					startPlayTimer();
				} else if (adHandler.getAdResponse() == null
						|| adHandler.getAdResponse().adPoses == null) {
					startPlayTimer();
				}
			}

		}
	}

	private void startPlayTimer() {

		face.beginPlayerTimer();
		isFirstStartPlay = false;
	}

	@Override
	public void reset() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("reset()");
			mediaPlayer.reset();
		}

	}

	@Override
	public void release() {

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}

	}

	@Override
	public void setDataSource(String url) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {

		if (mediaPlayer != null) {
			if (srcUrl != null && !srcUrl.startsWith("http")) {
				if (MironoPlayer.GetInstance().getMironoPlayerListener() != null
						&& MironoPlayer.GetInstance().getMironoPlayerListener()
								.getProxyServer() != null) {
					srcUrl = MironoPlayer.GetInstance().getMironoPlayerListener()
							.getProxyServer()
							+ "/play?url='" + srcUrl + "'";
				}
			}
			if (!isZhengPian) {
				srcUrl = MironoPlayer.GetInstance().getMironoPlayerListener()
						.getProxyServer() + "/play?url='" + srcUrl + "'";
			}
			Log.d("sj", "---------srcUrl---------->>" + srcUrl);
			mediaPlayer.setDataSource(context, Uri.parse(srcUrl));
		}

	}

	@Override
	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			com.mirono.epg.player.utils.Log.d("stop()");
			mediaPlayer.stop();
		}
	}

	@Override
	public void prepareAsync() {
		if (mediaPlayer != null) {
			mediaPlayer.prepareAsync();
		}
	}

	@Override
	public String getSpeedText() {
		int speedReal = 0;
		long total = TrafficStats.getTotalRxBytes();
		if (mRxBytes != 0) {
			if (total > mRxBytes) {
				speedReal = (int) ((total - mRxBytes) / 1024f);
			} else {
				speedReal = 0;
			}
		}
		mRxBytes = total;
		return speedReal + " KB/s";
	}

	/**
	 * Checked on every progress tick. When the home screen is in front, it tears down the same way
	 * onStop does.
	 */
	private void dealHomePageShow() {
		if (MironoPlayerUtil.isHome(context)) {
			Log.d(TAG, "dealHomePageShow---------->");
			isActivityPause = true;
			unRegistAllReceiver();
			cancelBufferTimer();
			cancelUpdateProgressTimer();
			gcMediaPlayer();
			if (!hasDoneStop) {
				new Thread() {
					public void run() {
						notifyFinishProxy();
					}
				}.start();
			}

		}
	}

	private void unRegistAllReceiver() {
		try {
			unRegisterControlRecevier();
			unRegisterNetReceiver();
			unRegisterReleaseBroadcastReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isReport = true;

	@Override
	public int getVideoWidth() {

		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	private final static int EXCEPTION = 1;

	public void setErrorMessage(String string) {
		errorMessage = string;
	}

	private String errorMessage;
	/**
	 * Two minutes allowed between arming the buffering timer and onPrepared.
	 */
	private static final int BUFFER_TIME_INTERVAL = 1000 * 120;

	/**
	 * 生产播放器的消息响应
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (context.isFinishing()) {
				return;
			}
			switch (msg.what) {

			case PLAYER_ACTIVITY_FINISH:
				face.hideStatusView();
				context.finish();
				break;
			case EXCEPTION:
				reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
						playIndex);
				if (errorTime <= 2) {
					refreshPlayUrl();
				} else {
					face.showStatusView(PlayStatus.Error);
				}
				break;

			case TIMEOUT:
				reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
						playIndex);
				if (!isActivityPause) {
					face.showStatusView(PlayStatus.Timeout);
				}
				break;
			// Skipped in Pause, Stop and Prepare, so position, countdown and end checks run only
			// while media is playing or buffering.
			case UPDATE_PROGRESS:
				dealBufferView();
				if (currentStatus != PlayStatus.Pause
						&& mediaPlayer != null
						&& currentStatus != PlayStatus.Stop
						&& currentStatus != PlayStatus.Prepare) {
					if (adHandler != null) {
						adHandler.dealAdTimeTick(MediaController.this);
					}
					currentPosition = getCurrentPosition();
					if (adHandler != null) {
						// Fires within the last second before adMovieStartLong. It closes the ad
						// segment and opens the next one in the reports; for example,
						// adMovieStartLong 30,000 and position 29,400 give 600, which is inside
						// (0, 1000].
						if ((adMovieStartLong - currentPosition <= 1000)
								&& (adMovieStartLong - currentPosition > 0)) {
							reporter.reportPlayStatus(PlayAction.Complete, 0, 0,
									playIndex);
							playIndex++;
							reporter.reportPlayStatus(PlayAction.Start, 0, 0,
									playIndex);
						}
					}

					dealHomePageShow();
					// A duration below 5 means it was not known when prepared, so it is read
					// again.
					if (totalTime < 5) {
						totalTime = getDuration();
					}
					// startTime follows playback, so any reload resumes from the last tick.
					startTime = currentPosition;

					if (!isZhengPian) { // 非正片
						allLength--;
						if (allLength > 0) {
							Log.d("sj", "isZhengPian========>>" + isZhengPian
									+ "------------->>" + allLength);
							b2b_adtime.setVisibility(View.VISIBLE);
							b2b_adtime.setText("广告剩余: " + allLength + " 秒");
						} else {
							b2b_adtime.setVisibility(View.GONE);
						}
					} else {
						b2b_adtime.setVisibility(View.GONE);
					}

					notifyCurrentPlayInfo(playItemList, index,
							currentPosition);
					// Warns 30 seconds before the end credits. For example, a total of 5,400,000
					// with endTime 120,000 gives second 5250.
					if ((currentPosition / 1000)
							== ((totalTime - endTime - (30 * 1000)) / 1000)) {
						if (index < (playItemList.size() - 1)) {
							Toast.makeText(context,
									R.string.upcoming_play_next,
									Toast.LENGTH_SHORT).show();
						}
					}
					if (endTime > 0) {
						// Reaching the start of the end credits counts as completion.
						if (currentPosition >= (totalTime - endTime)) {
							doCompleted();
						}
					}
					face.updatePlayStatus();
				}
				break;
			case HIDE_PLAYER_SEEKBAR:
				face.hidePlayerSeekbar();
				break;
			case SHOW_AD_IMAGE:
				adImg.setImageBitmap((Bitmap) msg.obj);
				adImg.setVisibility(View.VISIBLE);
				break;
			case GET_PLAY_URL_SUCCESS:
			// URL success and a new surface both rebuild the player and prepare it.
			case INIT_TO_PLAY:
				initMediaPlayer();
				doPrepare();
				currentPosition = 0;
				break;
			case GET_PLAY_URL_FAIL:
				reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
						playIndex);
				new AlertDialog.Builder(context)
						.setCancelable(false)
						.setTitle(R.string.pop_info)
						.setMessage(R.string.error_url)
						.setPositiveButton(R.string.exit,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										setResultIntent();
										context.finish();
									}
								}).create().show();

				break;
			case PLAY_AUTH_FAIL:
				reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
						playIndex);
				setPlayAuthResultIntent();
				context.finish();
				break;
			case BUFFERING:
				if (currentStatus != PlayStatus.Pause) {
					currentStatus = PlayStatus.Buffering;
					face.showStatusView(PlayStatus.Buffering);
				}
				break;
			}

		}

	};

	@Override
	public void onPause() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityPause(context);
		}

	}

	@Override
	public void onStart() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityStart(context);
		}

	}

	@Override
	public void onBeginPlay(boolean beginPlay) {
		this.beginPlay = beginPlay;

	}

	/**
	 * Remote control through broadcasts: the "cmd" extra picks the action, and previous, next and
	 * chosen item go through playSelected.
	 */
	public class PlayerRecevier extends BroadcastReceiver {

		public static final String ACTION_NAME = "com.mirono.epg.player";

		private static final int Play = 1;
		private static final int Pause = 2;
		private static final int PLAY_PREVIOUS = 5;
		private static final int PLAY_NEXT = 6;
		private static final int PLAY_WHICH = 7;

		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "PlayerRecevier onReceive");
			if (intent != null && intent.getExtras() != null) {
				int cmd = intent.getExtras().getInt("cmd");

				Log.d(TAG, "PlayerRecevier-->onReceive-->cmd-->" + cmd);
				switch (cmd) {
				case Play:
					if (mediaPlayer != null
							&& currentStatus == PlayStatus.Pause) {
						doPlay();
					}
					break;

				case Pause:
					if (mediaPlayer != null
							&& currentStatus == PlayStatus.Play) {
						doPause();
					}
					break;
				case PLAY_PREVIOUS:
					if (index > 0) {
						playSelected(index - 1);
					} else {
						Toast.makeText(context, R.string.already_first,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case PLAY_NEXT:
					if (index < (playItemList.size() - 1)) {
						playSelected(index + 1);
					} else {
						Toast.makeText(context, R.string.already_last,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case PLAY_WHICH:
					int value = intent.getExtras().getInt("value");

					// value counts items from 1
					if (value >= 1 && playItemList != null
							&& value <= playItemList.size()) {
						playSelected(value - 1);
					}
					break;
				}
			}
		}
	}

	/**
	 * An outside request to release the player: it releases the player, finishes the activity and
	 * reports destruction to the listener.
	 */
	private class ReleaseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			gcMediaPlayer();
			MediaController.this.context.finish();
			if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
				MironoPlayer.GetInstance().getMironoPlayerListener()
						.onActivityDestroy(MediaController.this.context);
			}
		}

	}

	/**
	 * Ad countdown label found in init and updated on each tick during list ads.
	 */
	private TextView b2b_adtime;

	/**
	 * Receive byte total from the last getSpeedText call; 0 means none yet.
	 */
	private long mRxBytes;

}
