/*
 * A TV video view that stacks a MironoMediaPlayer surface, a ControllerView overlay and two hint
 * labels in one RelativeLayout, and drives playback from remote-control keys. Starting an item
 * runs on a worker thread that asks the IPlayItemListener for play data, then posts to the
 * handler, which prepares the player. The player's listener callbacks and the Timer and executor
 * threads mostly post message codes to that same handler, so view and player work is funnelled
 * onto the thread that built the view. Callers set the listeners and play type and then call
 * playItems; onStop, doStop, reset and release tear the state down at different depths.
 */
package com.mirono.playerlib.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gntv.tv.common.utils.DisplayManager;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogTimeUtil;
import com.gntv.tv.common.utils.LogUtil;
import com.vad.sdk.core.base.AdEvent;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.playerlib.R;
import com.mirono.playerlib.util.DisplayUtil;
import com.mirono.playerlib.util.LogMironoPlayer;
import com.mirono.playerlib.view.standard.ControllerView;
import com.mirono.playerlib.view.standard.DSJListView;
import com.mirono.playerlib.view.standard.PlaySeriesListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MironoVideoView extends RelativeLayout {

	private String TAG = MironoVideoView.class.getName();

	private Context mContext;

	private MironoMediaPlayer mironoMediaPlayer = null;

	/**
	 * Overlay that owns the seek bar, play status, logo and episode lists; most UI state changes
	 * go through it.
	 */
	private ControllerView controlllerView = null;

	/**
	 * Resume countdown label, made visible in onSeek when the item has a saved resume time and
	 * updated once per second by BEGIN_COUNTDOWN_TIMERTASK.
	 */
	private TextView beginPlaytv = null;

	/**
	 * Skipped-intro hint, shown by doPlaySeekTo or onMovieStart and hidden 5000 ms later by
	 * HIDE_HINTJUMP_VIEW.
	 */
	private TextView hintJumptv = null;

	/**
	 * Created together with countDownTimer in startCountDownTimer and cleared together in
	 * cancelCountDownTimer.
	 */
	private CountDownTimerTask countDownTimerTask = null;

	private Timer countDownTimer = null;

	/**
	 * Polls playback position once per second while an item plays; START_PLAY starts it and
	 * releaseUITime stops it.
	 */
	private Timer updateProgressTimer = null;

	private TimerTask updateProgressTimerTask = null;

	private Timer onKeyUpTimer = null;

	private TimerTask onKeyUpTimerTask = null;

	/**
	 * List that mPlayIndex points into; for the multi-episode type it may be refilled in place
	 * with the full merged series list.
	 */
	private List<PlayItem> mPlayItemList;

	/**
	 * Assigned on the doPlayItem worker thread only after the listener reports status "1"; its
	 * continuePlayTime is in seconds.
	 */
	private PlayItem mCurrentPlayItem;

	private IPlayItemListener mPlayItemListener = null;

	private IVideoViewListener mVideoViewListener = null;

	private IVideoViewExitListener mVideoViewExitListener = null;

	private int mPlayIndex;

	/**
	 * True from the first left/right repeat until SEEK_END; it stops UPDATE_PROGRESS so polling
	 * does not overwrite the position being chosen.
	 */
	private boolean isSeek = false;

	/**
	 * Static, so the growing seek step is shared by every MironoVideoView instance. SEEK_END and
	 * reset() set it back to 0.
	 */
	private static int seek_time = 0;

	/**
	 * Lets the OK key restart from the beginning once, during the first resume countdown.
	 */
	private boolean isFirstBeginPlay = true;

	private boolean isBeginPlay = true;

	/**
	 * These two flags record which source lists assemblyCurrentAndSeriesList has merged; the
	 * merged list replaces mPlayItemList only when both are set.
	 */
	private boolean isPlayItem = false;

	private boolean isSeriesItem = false;

	/**
	 * Given by the player through the canSeek callback; when false, left/right/up/down are ignored
	 * and pausing uses the ad pause UI.
	 */
	private boolean canSeek = true;

	/**
	 * Set in onPrepared and cleared by releaseUITime; the seek, list and stop paths need it true.
	 */
	private boolean isPrepared = false;

	/** 影片类型：单点播 */
	public static final int PLAY_FILM_TYPE_SINGLE = 0;
	/** 影片类型：多点播电视剧 */
	public static final int PLAY_FILM_TYPE_MULTI = 1;
	/** 播放类别 多点播电视剧 or 单点播影片 */
	private int playType;

	/** 是否是第一次拼装list */
	private boolean isFirst = true;

	/** 是否循环去获取下载速度 */
	private volatile boolean loop = true;

	/** 是否显示当前的跳过片头状态 */
	private boolean isShowJump = true;

	/** 总集数 */
	private int totalSize;
	/** 所在分页中的位置 */
	private int seriesIndex;

	/** 所在分页总list */
	private List<PlayItem> totalPlayItemList;

	/** 从其他分页中得到的单集列表 */
	private List<PlayItem> seriesItemList = new ArrayList<PlayItem>();

	/** 每页中剧集的数量 */
	private static final int pagerItemSize = 24;

	/** 当前播放位置 */
	private int currentPosition;

	/**
	 * Milliseconds from the player, read in onPrepared and again in UPDATE_PROGRESS while it is
	 * not yet positive.
	 */
	private int duration;

	/**
	 * Countdown seconds; starting at 11 makes the first tick show 10.
	 */
	private int recLen = 11;

	/**
	 * Message codes dispatched by the handler switch; each must differ from every other code it
	 * handles.
	 */
	private static final int BEGIN_PLAYER_TIMER = 5;

	private static final int START_PLAY = 1;

	/** 快退 */
	private static final int SEEK_START_LEFT = 2;

	/** 快进 */
	private static final int SEEK_START_RIGHT = 3;

	/** 松开按键 */
	private static final int SEEK_END = 4;

	private static final int SET_SPEED = 13;

	/**
	 * Seek increment in seconds added on each left/right repeat; seek_time caps the running step
	 * at 120.
	 */
	private static final int FAST_TO_TIME = 10;

	/**
	 * Same values as the Android MediaPlayer buffering info codes, so onInfo forwards them and the
	 * handler reuses them as message codes.
	 */
	private static final int MEDIA_INFO_BUFFERING_START = 701;

	private static final int MEDIA_INFO_BUFFERING_END = 702;

	private static final int BEGIN_COUNTDOWN_TIMERTASK = 6;

	private static final int UPDATE_PROGRESS = 7;

	private static final int PLAY_ITEM_SUCCESS = 8;

	private static final int PLAY_ITEM_FAIL = 9;

	private static final int GET_PLAY_ITEM_SUCCESS = 10;

	private static final int GET_PLAY_ITEM_FAIL = 11;

	/**
	 * Flags telling assemblyCurrentAndSeriesList which source list just became available.
	 */
	private static final int FLAG_CHANGE_LIST_PLAYITEM = 100;

	private static final int FLAG_CHANGE_LIST_SERIESITEM = 101;

	private static final int HIDE_HINTJUMP_VIEW = 14;

	/** 隐藏进度条 */
	private static final int HIND_SEEKBAR = 0x124f80;

	/**
	 * Merges the single item being played with the series list fetched page by page, whichever
	 * arrives first. It is synchronized because both the doPlayItem thread and the getPlayItems
	 * thread call it. The first call copies its source into totalPlayItemList; a later series call
	 * replaces the content with seriesItemList. Example: playing episode 38 of 50 fetched later,
	 * seriesIndex 37, so entry 37 of the 50 is swapped for the playing object and mPlayItemList
	 * becomes all 50 items.
	 */
	private synchronized void assemblyCurrentAndSeriesList(int flag) {
		if (null == totalPlayItemList) {
			totalPlayItemList = new ArrayList<PlayItem>();
			if (flag == FLAG_CHANGE_LIST_PLAYITEM) {
				isPlayItem = true;
				totalPlayItemList.addAll(mPlayItemList);
			} else {
				isSeriesItem = true;
				totalPlayItemList.addAll(seriesItemList);
			}
		} else {
			if (flag == FLAG_CHANGE_LIST_SERIESITEM) {
				isSeriesItem = true;
				totalPlayItemList.clear();
				totalPlayItemList.addAll(seriesItemList);
			} else {
				isPlayItem = true;
			}
			// Puts the playing object (mPlayItemList.get(0), holding continuePlayTime) at
			// seriesIndex; replaceAll swaps every element equal to the old entry, and seriesIndex
			// must be within the list.
			Collections.<PlayItem> replaceAll(totalPlayItemList,
					totalPlayItemList.get(seriesIndex), mPlayItemList.get(0));
		}
		// clear and addAll refill the list object passed to playItems, so whoever holds that list
		// also sees the merged content.
		if (isPlayItem && isSeriesItem) {
			mPlayItemList.clear();
			mPlayItemList.addAll(totalPlayItemList);
		}
	}

	/** 跳过片头方式默认为从设置页面跳过片头 3 */
	private String jumpType = "3";

	/** 是否跳过片头，默认0 */
	private String isJumpPlay = "0";

	/** 是否是直播频道 0:点播,2:直播 */
	private String isLiveShow = "0";

	/**
	 * Computes the target in whole seconds from the controller's current progress, plus or minus
	 * the step, and passes it back in milliseconds with the direction. Example: progress 65400 ms,
	 * step 20, right: 65.4 + 20 = 85.4, cut to 85, sent as 85000. The range is not checked here;
	 * the local duration only feeds the log.
	 */
	protected void setSeekDiaplayTime(int second, int seekWay) {
		double currentSecond = (double) controlllerView.getProgressPosition() / 1000;
		double duration = (controlllerView.getMax() / 1000);
		double step;
		boolean plus = true;
		switch (seekWay) {
		case SEEK_START_LEFT:
			plus = false;
			step = (int) (currentSecond - second);
			break;
		case SEEK_START_RIGHT:
			plus = true;
			step = (int) (currentSecond + second);
			break;
		default:
			plus = true;
			step = currentSecond;
			break;
		}
		LogMironoPlayer.i("--------setSeekDiaplayTime----------progress: "
				+ step + "   max : " + duration);
		controlllerView.setSeekProgress((int) (step * 1000), plus);
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the view, so each case
	 * below runs there even when posted from Timer, executor or worker threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BEGIN_PLAYER_TIMER:
				cancelCountDownTimer();
				startCountDownTimer();
				break;
			case UPDATE_PROGRESS:
				// Skipped during a seek so the bar keeps the position the user is choosing.
				if (null != mironoMediaPlayer && !isSeek) {
					if (duration <= 0) {
						duration = mironoMediaPlayer.getDuration();
					}
					currentPosition = mironoMediaPlayer.getCurrentPosition();

					LogMironoPlayer
							.i("--------UPDATE_PROGRESS----------currentPosition: "
									+ currentPosition
									+ " duration :"
									+ duration);
					controlllerView.updatePlayStatus(currentPosition, duration,
							isSeek);
				}
				break;
			// Posted from onPrepared. It restarts the one-second progress poll, starts at the
			// saved time converted to ms (90 s becomes 90000), and reports the start in seconds.
			case START_PLAY:
				Log.e(TAG, "handleMessage ------> START_PLAY："
						+ mCurrentPlayItem.continuePlayTime);
				if (null != mironoMediaPlayer) {
					cancelUpdateProgressTimer();
					startUpdateProgressTimer();
					if (mCurrentPlayItem.continuePlayTime > 0) {
						mironoMediaPlayer.start(mCurrentPlayItem.continuePlayTime
								* 1000);
						LogTimeUtil.logTime("onstart----seek----");
					} else {
						LogTimeUtil.logTime("onstart---not seek-----");
						mironoMediaPlayer.start(0);
					}

					controlllerView.showPlayStatus(IPlayer.Status.Playing);
					controlllerView.showPlayStatus(IPlayer.Status.Prepared);
					if (mCurrentPlayItem.continuePlayTime > 0) {
						notifyOnStart(mCurrentPlayItem.continuePlayTime);
					} else {
						notifyOnStart(0);
					}
				}
				break;
			case BEGIN_COUNTDOWN_TIMERTASK:
				// With recLen starting at 11, ticks show 10 down to 0; at 0 the timer stops and
				// the label goes away, and from then on the OK key pauses instead of restarting.
				recLen--;
				if (mContext != null) {
					beginPlaytv.setText(mContext.getString(R.string.begin_play)
							+ " " + recLen);
				}
				if (recLen < 1) {
					cancelCountDownTimer();
					beginPlaytv.setVisibility(GONE);
				}
				break;
			case PLAY_ITEM_FAIL:
				if (null != mVideoViewListener) {
					Bundle bundle = msg.getData();
					String errorCode = bundle.getString("errorCode");
					String errorMsg = bundle.getString("errorMsg");

					// The listener's status string becomes the error code; no secondary code is
					// given.
					mVideoViewListener.onError(errorCode, "", errorMsg);
				}
				break;
			case PLAY_ITEM_SUCCESS:
				doPlay((MironoMediaPlayer.PlayType) msg.obj);
				break;
			case SEEK_START_LEFT:
			case SEEK_START_RIGHT:
				// If the bar is hidden the first press only shows it. Later presses move by
				// seek_time + 10, so steps grow 10, 20, 30 … seconds; once seek_time is held at
				// 120 every step is 130.
				if (controlllerView.getProgressVisibility() == View.VISIBLE) {
					isSeek = true;
					setSeekDiaplayTime(seek_time + FAST_TO_TIME, msg.what);
					seek_time = (seek_time + FAST_TO_TIME);
					if (seek_time >= 120) {
						seek_time = 120;
					}
				} else {
					controlllerView.showProgressBar();
				}
				break;
			case SEEK_END:
				// Posted on key release. It resumes a paused player, seeks to the bar position and
				// shows buffering until onSeekComplete posts MEDIA_INFO_BUFFERING_END.
				isSeek = false;
				seek_time = 0;
				LogMironoPlayer.i("--------SEEK_END----------"
						+ (int) controlllerView.getProgressPosition() + ";status--->"
						+ mironoMediaPlayer.getCurrentStatus());
				LogTimeUtil.logTime("start seek--------");
				if (mironoMediaPlayer.getCurrentStatus() == IPlayer.Status.Pause) {
					mironoMediaPlayer.start();
				}
				mironoMediaPlayer.seekTo((int) controlllerView.getProgressPosition());
				controlllerView.doPlay();
				handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_START);
				break;
			case GET_PLAY_ITEM_SUCCESS:
				// Only the multi-episode type feeds the fetched series to the controller.
				if (playType == PLAY_FILM_TYPE_MULTI) {
					controlllerView.setData(seriesItemList, totalSize,
							seriesIndex);
				}
				break;
			case GET_PLAY_ITEM_FAIL:
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(mContext, "获取列表信息失败", 0).show();
				break;
			case SET_SPEED:
				if (controlllerView != null) {
					controlllerView.setSpeedText();
				}
				break;
			case HIDE_HINTJUMP_VIEW:
				hintJumptv.setVisibility(View.INVISIBLE);
				break;
			case MEDIA_INFO_BUFFERING_START:
				controlllerView.showPlayStatus(IPlayer.Status.Preparing);
				notifyOnBufferStart();
				break;
			case MEDIA_INFO_BUFFERING_END:
				controlllerView.showPlayStatus(IPlayer.Status.Prepared);
				notifyOnBufferEnd();
				break;
			case HIND_SEEKBAR:
				// Posted 2000 ms after a left/right release; a paused player keeps its paused
				// overlay.
				if (mironoMediaPlayer != null) {
					LogMironoPlayer.i("--------HIND_SEEKBAR-------status--->"
							+ mironoMediaPlayer.getCurrentStatus());
					if (mironoMediaPlayer.getCurrentStatus() != IPlayer.Status.Pause) {
						controlllerView.showPlayStatus(IPlayer.Status.Playing);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Every constructor runs the same init, so the view is usable from code or XML.
	 */
	public MironoVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MironoVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MironoVideoView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The context is cleared only when a player existed; with a null player doPlay returns early
	 * and the countdown text is no longer set.
	 */
	public void release() {
		if (null != mironoMediaPlayer) {
			mironoMediaPlayer.release();
			mironoMediaPlayer = null;
			mContext = null;
		}
	}

	/**
	 * 当调用onStop时停止播放并获取断点续播时间
	 */
	public void onStop() {
		// Only this view's timers stop here; the speed loop keeps running. The resume point is
		// kept in whole seconds (125400 ms becomes 125) so a later onStart starts from it through
		// START_PLAY.
		cancelCountDownTimer();
		cancelonKeyUpTimer();
		cancelUpdateProgressTimer();
		if (mironoMediaPlayer != null) {
			if (null != mCurrentPlayItem) {
				mCurrentPlayItem.continuePlayTime = mironoMediaPlayer
						.getCurrentPosition() / 1000;
			}
		}
		if (mironoMediaPlayer != null) {
			mironoMediaPlayer.release();
		}
	}

	/**
	 * 开始播放当前项
	 */
	public void onStart(MironoMediaPlayer.PlayType chargeType) {
		// Asks the listener again for the current index, so the saved continuePlayTime applies.
		doPlayItem(mPlayIndex, chargeType);
	}

	/**
	 * 以新的计费类型重新播放当前项
	 */
	public void refreshCurrent(MironoMediaPlayer.PlayType chargeType) {
		// Clears UI timers and resets the player before fetching the same index again with the new
		// charge type.
		Log.e(TAG, "MironoVideoView------> restart");
		releaseUITime();
		mironoMediaPlayer.reset();
		doPlayItem(mPlayIndex, chargeType);
	}

	/**
	 * 设置OnkeyDown事件响应UI层及逻辑
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled keys still return the super result, except OK, which returns true when there is
		// no player or it is neither paused, playing nor in error. Live content ("2") disables
		// pausing and seeking. BACK only stops the key, progress and speed work.
		LogMironoPlayer.i(TAG + "------onKeyDown-------------->" + "keyCode "
				+ keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancelonKeyUpTimer();
			cancelUpdateProgressTimer();
			stopSpeedThreadPool();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			// 暂停，选中执行操作
			if (mironoMediaPlayer != null) {
				if (mironoMediaPlayer.getCurrentStatus() == IPlayer.Status.Pause
						|| mironoMediaPlayer.getCurrentStatus() == IPlayer.Status.Playing) {
					if (!"2".equals(isLiveShow)) {
						doPausePlay();
					}

				} else if (mironoMediaPlayer.getCurrentStatus() == IPlayer.Status.Error) {
					// 错误时，执行退出操作
					mVideoViewExitListener.onExit();
				} else {
					return true;
				}
			} else {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// 快退
			if (canSeek && isPrepared) {
				if (!"2".equals(isLiveShow)) {
					cancelonKeyUpTimer();
					handler.sendEmptyMessage(SEEK_START_LEFT);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// 快进
			if (canSeek && isPrepared) {
				if (!"2".equals(isLiveShow)) {
					cancelonKeyUpTimer();
					handler.sendEmptyMessage(SEEK_START_RIGHT);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up/down opens the series selector for the multi type, or the episode list for a
			// single-type list with more than one item.
			if (canSeek && isPrepared) {
				if (playType == PLAY_FILM_TYPE_MULTI) {
					controlllerView.showFilmSelecterView();
				} else {
					if (mPlayItemList.size() > 1) {
						controlllerView.showDSJPlayList();
					}
				}
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * 设置OnkeyUp事件响应UI层及逻辑
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Always returns false. Releasing left/right schedules the hide step in 2 s and ends the
		// seek at once.
		LogMironoPlayer.i(TAG + "-------onKeyUp-------------->" + "keyCode "
				+ keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (isPrepared && canSeek && !"2".equals(isLiveShow)) {
				startonKeyUpTimer();
				handler.sendEmptyMessage(SEEK_END);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Picks one of three paths from the player status: resume from pause, restart from 0 during
	 * the first resume countdown, or pause. IDLE is ignored.
	 */
	private void doPausePlay() {
		IPlayer.Status status = mironoMediaPlayer.getCurrentStatus();
		LogUtil.d(TAG + "doPausePlay---------------status---->" + status);
		if (status == IPlayer.Status.IDLE) {
			return;
		}
		if (status == IPlayer.Status.Pause) {
			mironoMediaPlayer.start();
			controlllerView.doPlay();
			controlllerView.showPlayStatus(IPlayer.Status.Playing);
			// 恢复播放时，上报UI层相应事件
			notifyOnResume();
		} else if (isFirstBeginPlay && mCurrentPlayItem.continuePlayTime > 0
				&& isBeginPlay && recLen > 0 && isPrepared && canSeek) {
			doPlaySeekTo(0);
			isFirstBeginPlay = false;
		} else {
			if (status != IPlayer.Status.Pause) {
				mironoMediaPlayer.pause();
			}
			// With seeking disallowed the controller shows its ad pause state instead.
			if (canSeek) {
				controlllerView.doPause();
			} else {
				controlllerView.doADPause();
			}

			// 暂停播放时，上报UI相应事件
			notifyOnPause();
		}
	}

	/**
	 * Returns the playback fields to their initial values after stopping. Listeners, jumpType,
	 * isJumpPlay, isShowJump, the cycle flag and the executor are kept, and the speed loop is not
	 * restarted here.
	 */
	public void reset() {
		doStop();
		mironoMediaPlayer.reset();
		isSeek = false;
		isFirstBeginPlay = true;
		isBeginPlay = true;
		isPlayItem = false;
		isSeriesItem = false;
		canSeek = true;
		isPrepared = false;
		isFirst = true;
		loop = true;
		seek_time = 0;
		currentPosition = 0;
		duration = 0;
		playType = 0;
		recLen = 11;
		mPlayIndex = 0;
		totalSize = 0;
		seriesIndex = 0;
		isLiveShow = "0";
		mCurrentPlayItem = null;
		mPlayItemList = null;
		totalPlayItemList = null;
		seriesItemList.clear();
		if (beginPlaytv.getVisibility() == VISIBLE) {
			beginPlaytv.setVisibility(GONE);
		}
	}

	/**
	 * notifyOnStop runs before releaseUITime because releaseUITime sets canSeek back to true, and
	 * notifyOnStop reads the player's value.
	 */
	public void doStop() {
		if (null != mironoMediaPlayer && isPrepared) {
			mironoMediaPlayer.stop();
		}
		notifyOnStop();
		releaseUITime();
	}

	/**
	 * Resets the per-item flags and stops every timer that touches the UI; the player itself is
	 * left alone.
	 */
	private void releaseUITime() {
		isPrepared = false;
		canSeek = true;
		cancelCountDownTimer();
		cancelonKeyUpTimer();
		LogUtil.d("MironoViedoView------------------->releaseUITime");
		cancelUpdateProgressTimer();
	}

	/**
	 * Used with 0 to restart from the beginning; the skipped-intro hint appears only when the
	 * player reported intro skipping and the setting type is "3".
	 */
	private void doPlaySeekTo(int msec) {
		controlllerView.doPlay();
		mironoMediaPlayer.seekTo(msec);
		beginPlaytv.setVisibility(GONE);
		if ("1".equals(isJumpPlay) && "3".equals(jumpType)) {
			hintJumptv.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(HIDE_HINTJUMP_VIEW, 5000);
			isShowJump = false;
		}
	}

	/**
	 * 初始化VooleVideoView
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// Children are added player first, then controller, then the labels, so later views draw
		// on top of the video.
		mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		DisplayManager.GetInstance().init(context);
		initMeidaPlayerView(context);
		initControlView(context);
		initBeginPlayView(context);
		initHintJumpView(context);
	}

	/**
	 * 初始化跳过片头视图
	 * 
	 * @param context
	 */
	private void initHintJumpView(Context context) {
		// Placed bottom-centre, 150 dp above the bottom, and kept INVISIBLE until needed.
		hintJumptv = new TextView(mContext);
		hintJumptv.setBackgroundResource(R.drawable.cs_play_tv_begin_bg);
		hintJumptv.setPadding(14, 5, 14, 5);
		RelativeLayout.LayoutParams beginPlayParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hintJumptv.setTextColor(Color.parseColor("#f1f1f1"));
		hintJumptv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.sp2px(24, mContext));
		beginPlayParams.bottomMargin = (int) DisplayUtil
				.dip2px(150, mContext);
		beginPlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		beginPlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		hintJumptv.setText("已为您跳过片头，请到设置中设置");
		addView(hintJumptv, beginPlayParams);
		hintJumptv.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化vooleMediaPlayerView
	 * 
	 * @param context
	 */
	private void initMeidaPlayerView(Context context) {
		// The speed loop is started here, so it runs from construction until stopSpeedThreadPool.
		mironoMediaPlayer = new MironoMediaPlayer(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mironoMediaPlayer.setLayoutParams(params);
		addView(mironoMediaPlayer);
		initMediaPlayer();
		startGetDownspeed();
	}

	/**
	 * 初始化 MironoMedia相应监听器
	 */
	private void initMediaPlayer() {
		// Player callbacks mostly post handler messages rather than touching views, keeping the
		// work on the handler's thread.
		mironoMediaPlayer.setMediaPlayerListener(new MironoMediaPlayerListener() {
			/**
			 * 快进快退完成
			 */
			@Override
			public void onSeekComplete() {
				// Ends the buffering state SEEK_END started.
				handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_END);
				Log.e("TAG", "onSeekComplete----------->");
				LogTimeUtil.logTime("onSeekComplete--------");
			}

			/**
			 * 跳转到指定位置
			 */
			@Override
			public void onSeek(int msec) {
				Log.e("TAG", "ONSEEK----------->" + msec);
				LogTimeUtil.logTime("onSeek--------");
				// Marks the intro hint as handled so onMovieStart does not show it again. When a
				// resume time exists, the countdown label appears and the countdown starts 1 s
				// later.
				isShowJump = false;
				if (null != mironoMediaPlayer) {
					mironoMediaPlayer.seekTo(msec);
				}
				if (mCurrentPlayItem.continuePlayTime > 0) {
					beginPlaytv.setVisibility(VISIBLE);
					handler.sendEmptyMessageDelayed(BEGIN_PLAYER_TIMER, 1000);
				}
			}

			/**
			 * 准备完成
			 */
			@Override
			public void onPrepared(boolean isPreview, int previewDuration,
					String isLiveShow, String isJumpPlay) {
				LogTimeUtil.logTime("onPrepared----");
				LogMironoPlayer.i(TAG + "---------------->onPrepared ");
				Log.e(TAG, "onPrepared----------------> ");
				// Posted before duration and isPrepared are set below; START_PLAY reads them only
				// when the handler runs it.
				handler.sendEmptyMessage(START_PLAY);
				controlllerView.showPlayStatus(IPlayer.Status.Prepared);
				duration = mironoMediaPlayer.getDuration();
				isPrepared = true;
				MironoVideoView.this.isLiveShow = isLiveShow;
				// An empty value keeps the previous isJumpPlay, while isLiveShow is always taken
				// from the player.
				if (!TextUtils.isEmpty(isJumpPlay)) {
					MironoVideoView.this.isJumpPlay = isJumpPlay;
				}
				LogUtil.d("MironoVideoView------>onPrepared-----------isLiveShow-----> "
						+ isLiveShow);
				LogUtil.d("MironoVideoView------>onPrepared-----------isJumpPlay-----> "
						+ isJumpPlay);
				notifyOnPrepared(isPreview, previewDuration);
			}

			/**
			 * 其他提示
			 */
			@Override
			public boolean onInfo(int what, int extra) {
				// Returns true only for the buffering codes listed; each maps to the start or end
				// message.
				boolean result = true;
				switch (what) {
				case MEDIA_INFO_BUFFERING_START:
				case 722:
				case 32773:
					handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_START);
					break;
				case MEDIA_INFO_BUFFERING_END:
				case 32774:
					handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_END);
					break;
				default:
					result = false;
					break;
				}
				return result;
			}

			/**
			 * 退出事件
			 */
			@Override
			public void onExit() {
				Log.e(TAG, "ONEXIT");
				if (null != mVideoViewExitListener) {
					mVideoViewExitListener.onExit();
				}
			}

			/**
			 * 错误事件
			 */
			@Override
			public boolean onError(int what, int extra, String errorCode,
					String errorCodeOther, String errorMsgOther) {
				Log.d(TAG, "--------onError ----------" + "what " + what
						+ "extra " + extra + " errorCodeOther: "
						+ errorCodeOther + " errorMsgOther: " + errorMsgOther);
				// Error code "0" is not forwarded; the method always returns false.
				if (!"0".equals(errorCode)) {
					if (null != mVideoViewListener) {
						mVideoViewListener.onError(errorCode, errorCodeOther,
								errorMsgOther);
					}

				}

				return false;
			}

			@Override
			public void onBufferingUpdate(int percent) {
			}

			/**
			 * 播放完成.
			 */
			@Override
			public void onCompletion() {
				// The finished item's index is reported before mPlayIndex advances, and its resume
				// time is cleared so a replay starts at 0.
				notifyOnPlayCompleted();
				mPlayIndex++;
				mCurrentPlayItem.continuePlayTime = 0;
				releaseUITime();
				Log.e(TAG, "jdoe onCompletion-------isCyclePlay is "
						+ isCyclePlay() + " mPlayIndex is  " + mPlayIndex);
				// With cycle play, passing the last item wraps to 0. Example: three items,
				// finishing index 2 gives 3, reset to 0.
				if (isCyclePlay()) {
					if (mPlayIndex == mPlayItemList.size())
					{
						Log.e(TAG,"jdoe need CyclePlay");
						mPlayIndex = 0;
					}
				}
			
				// Next items always start with PlayType.Preview. At the end without cycling,
				// mPlayIndex steps back so it still names the last item played.
				if (mPlayIndex < mPlayItemList.size()) {
					Toast.makeText(getContext(), "即将播放下一个节目", Toast.LENGTH_SHORT).show();
					mironoMediaPlayer.reset();
					doPlayItem(mPlayIndex, MironoMediaPlayer.PlayType.Preview);
					controlllerView.updateDsjData(mPlayIndex);
				} else {
					if (null != mVideoViewExitListener) {
						Log.e(TAG, "onCompletion-------》onexit");
						stopSpeedThreadPool();
						mPlayIndex--;
						mVideoViewExitListener.onCompleted();
					}
				}
			}

			/**
			 * 广告信息返回
			 */
			@Override
			public void onAdEvent(AdEvent e) {
				// Only loading ads change the status: ad start ends buffering, any other status
				// starts it.
				if (e.getAdType() == AdEvent.AdType.LOADING) {
					if (e.getAdStatus() == AdEvent.AdStatus.AD_START) {
						handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_END);
					} else {
						handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_START);
					}
				}
			}

			/**
			 * 是否允许拖动
			 */
			@Override
			public void canSeek(boolean canSeek) {
				Log.e(TAG, "canSeek----->" + canSeek);
				MironoVideoView.this.canSeek = canSeek;
			}

			@Override
			public void canExit(boolean canExit) {
				if (null != mVideoViewExitListener) {
					mVideoViewExitListener.canExit(canExit);
				}
			}

			@Override
			public void onMovieStart() {
				if (null != mVideoViewListener) {
					mVideoViewListener.onMovieStart();
				}
				// The hint shows only when not resuming, not already shown, and intro skipping is
				// on with jumpType "3".
				if (mCurrentPlayItem.continuePlayTime <= 0 && isShowJump
						&& "1".equals(isJumpPlay) && "3".equals(jumpType)) {
					LogTimeUtil.logTime("onSeekComplete--------");
					hintJumptv.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(HIDE_HINTJUMP_VIEW, 5000);
					isShowJump = false;
				}
			}
		});
	}

	/**
	 * 初始化控制层UI操作及相关监听器
	 * 
	 * @param context
	 */
	private void initControlView(Context context) {
		// Episode and series clicks on a different index stop the current item, reset the player
		// and play the chosen one as Preview. Only the episode list clears the old item's resume
		// time.
		controlllerView = new ControllerView(context);
		LayoutParams param_controller = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		controlllerView.setLayoutParams(param_controller);
		addView(controlllerView);
		controlllerView.isShowPlayLogo(false);
		controlllerView.showPlayStatus(IPlayer.Status.Preparing);
		controlllerView.setOnDSJItemClickListener(new DSJListView.OnDSJItemClickListener() {
			@Override
			public void onDsjItemClick(int positionIndex) {
				if (positionIndex != mPlayIndex) {
					doStop();
					mCurrentPlayItem.continuePlayTime = 0;
					mironoMediaPlayer.reset();
					mPlayIndex = positionIndex;
					if (beginPlaytv.getVisibility() == VISIBLE) {
						cancelCountDownTimer();
						beginPlaytv.setVisibility(GONE);
					}
					doPlayItem(positionIndex, MironoMediaPlayer.PlayType.Preview);
				}
			}
		});

		controlllerView
				.setOnFilmItemClickListener(new PlaySeriesListView.OnFilmItemClickListener() {
					@Override
					public void onFilmItemClick(PlayItem playItem,
							int positionIndex) {
						if (positionIndex != mPlayIndex) {
							doStop();
							mironoMediaPlayer.reset();
							mPlayIndex = positionIndex;
							if (beginPlaytv.getVisibility() == VISIBLE) {
								cancelCountDownTimer();
								beginPlaytv.setVisibility(GONE);
							}
							doPlayItem(mPlayIndex, MironoMediaPlayer.PlayType.Preview);
						}
					}
				});

		// The progress bar starts hidden; the first left/right press shows it.
		controlllerView.hintProgressBar();

	}

	/**
	 * 初始化“即将播放”显示视图 如果播放节目有继续播放数据，将进行显示
	 */
	private void initBeginPlayView(Context context) {
		// Placed bottom-right, 150 dp above the bottom, and kept INVISIBLE until onSeek shows it.
		beginPlaytv = new TextView(mContext);
		beginPlaytv.setBackgroundResource(R.drawable.cs_play_tv_begin_bg);
		beginPlaytv.setPadding(14, 5, 14, 5);
		RelativeLayout.LayoutParams beginPlayParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		beginPlaytv.setTextColor(Color.parseColor("#f1f1f1"));
		beginPlaytv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.sp2px(24, mContext));
		beginPlayParams.bottomMargin = (int) DisplayUtil
				.dip2px(150, mContext);
		beginPlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		beginPlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(beginPlaytv, beginPlayParams);
		beginPlaytv.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("NewApi")
	private void startCountDownTimer() {
		// recLen goes back to 11 on each start. The label slides in from 300 px with a small
		// shake, then ticks every 1000 ms after a 1000 ms delay, posting to the handler from the
		// Timer thread.
		recLen = 11;
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
				"translationX", 300f, 0f, 5f, 0f, 5f, 0f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				beginPlaytv, pvhX);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.setDuration(1500);
		objectAnimator.start();
		countDownTimer = new Timer();
		countDownTimerTask = new CountDownTimerTask();
		countDownTimer.schedule(countDownTimerTask, 1000, 1000);
	}

	private void cancelCountDownTimer() {
		// Nulling both fields lets the next start build fresh ones; calling it with nothing
		// running does nothing.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (null != countDownTimerTask) {
			countDownTimerTask.cancel();
			countDownTimerTask = null;
		}
	}

	/**
	 * 初始化播放timerTask
	 */
	private void startUpdateProgressTimer() {
		// First tick runs at once, then every 1000 ms; callers cancel the old timer first so two
		// polls never overlap.
		updateProgressTimer = new Timer();
		updateProgressTimerTask = new UpdateProgressTimeTask();
		updateProgressTimer.schedule(updateProgressTimerTask, 0, 1000);
	}

	private void startonKeyUpTimer() {
		LogMironoPlayer.i("--------startonKeyUpTimer--------->");
		// A delayed handler message stands in for a timer, so cancelling is only removeMessages.
		handler.sendEmptyMessageDelayed(HIND_SEEKBAR, 2000);
	}

	private void cancelonKeyUpTimer() {
		LogMironoPlayer.i("--------cancelonKeyUpTimer--------->");
		// Removing the pending message keeps seek mode while another left/right press follows
		// within 2 s.
		if (handler.hasMessages(HIND_SEEKBAR)) {
			handler.removeMessages(HIND_SEEKBAR);
		}
	}

	private void cancelUpdateProgressTimer() {
		if (null != updateProgressTimer) {
			updateProgressTimer.cancel();
			updateProgressTimer = null;
		}
		if (null != updateProgressTimerTask) {
			updateProgressTimerTask.cancel();
			updateProgressTimerTask = null;
		}
	}

	public void playItems(List<PlayItem> playItems, int startIndex) {
		// playItems must not be null. The controller episode list is set only for more than one
		// item, and jumpType is read from local settings, defaulting to "3".
		mPlayItemList = playItems;
		mPlayIndex = startIndex;
		if (mPlayItemList.size() > 1) {
			controlllerView.setDsjData(mPlayItemList, mPlayIndex);
		}
		jumpType = LocalManager.GetInstance().getLocal("jumpType", "3");
		Log.e("TAG", "MironoVideoView----playItems------>jumpType:" + jumpType);
		doPlayItem(startIndex, MironoMediaPlayer.PlayType.Preview);
	}

	/**
	 * 
	 * @param playItems
	 *            当前播放的列表（只有一集时，其余剧集按分页获取）
	 * @param startIndex
	 *            当前播放列表的第几项 ，现在是在分页中的位置。
	 * @param totalSize
	 *            影片总集数
	 */
	public void playItems(List<PlayItem> playItems, int startIndex,
			int totalSize) {

		if (null == playItems || 0 >= playItems.size()) {
			return;
		}
		Log.e(TAG, "playItems------> index : " + startIndex + " item : "
				+ playItems.size());
		mPlayItemList = playItems;
		this.totalSize = totalSize;
		this.seriesIndex = startIndex;
		mPlayIndex = startIndex % playItems.size();
		jumpType = LocalManager.GetInstance().getLocal("jumpType", "3");
		Log.e("TAG", "MironoVideoView----playItems------>jumpType:" + jumpType);
		doPlayItem(mPlayIndex, MironoMediaPlayer.PlayType.Preview);
		if (playItems.size() == 1) {
			getPlayItems();
		} else if (playItems.size() > 1) {
			seriesItemList.clear();
			seriesItemList.addAll(playItems);
			mPlayIndex = seriesIndex % seriesItemList.size();
			handler.sendEmptyMessage(GET_PLAY_ITEM_SUCCESS);
		}

	}

	/**
	 * Pages are ceil(totalSize / 24). Example: totalSize 50 gives 2 with a remainder, so 3 pages
	 * are fetched in order on a worker thread. A totalSize of 0 or no listener ends in
	 * GET_PLAY_ITEM_FAIL.
	 */
	private void getPlayItems() {

		new Thread() {
			public void run() {
				if (null != mPlayItemListener) {
					int page;
					if (totalSize % pagerItemSize == 0) {
						page = totalSize / pagerItemSize;
					} else {
						page = (totalSize / pagerItemSize) + 1;
					}
					for (int pageIndex = 1; pageIndex <= page; pageIndex++) {
						List<PlayItem> item = mPlayItemListener
								.getCurrentPlayItems(pageIndex, pagerItemSize);
						seriesItemList.addAll(item);
					}

					if (seriesItemList.size() > 0) {
						assemblyCurrentAndSeriesList(FLAG_CHANGE_LIST_SERIESITEM);
						// The index is recomputed from the full list so it points at the same
						// episode after merging.
						mPlayIndex = seriesIndex % seriesItemList.size();
						handler.sendEmptyMessage(GET_PLAY_ITEM_SUCCESS);
						return;
					}
				}
				handler.sendEmptyMessage(GET_PLAY_ITEM_FAIL);
			};
		}.start();
	}

	/**
	 * 播放具体ITEM
	 */
	private void doPlay(MironoMediaPlayer.PlayType chargeType) {
		// Runs on the handler after doPlayItem succeeds. The item name goes to the controller, and
		// prepare is only called while the context is still set.
		if (null == mCurrentPlayItem || null == mironoMediaPlayer) {
			return;
		}
		LogTimeUtil.logTime("getplayItem----");
		Log.d("vv", "---------doPlay------->item ");
		controlllerView.setFilmName(mCurrentPlayItem.filmName);
		if (playType == PLAY_FILM_TYPE_SINGLE && mPlayItemList.size() > 1) {
			controlllerView.setContentName(mCurrentPlayItem.contentName);
		}
		controlllerView.showPlayStatus(IPlayer.Status.Preparing);
		if (mContext != null) {
			mironoMediaPlayer.prepare(mCurrentPlayItem.mid,
					mCurrentPlayItem.sid, mCurrentPlayItem.fid,
					mCurrentPlayItem.pid, mCurrentPlayItem.playtype,
					mCurrentPlayItem.downUrl, mCurrentPlayItem.mtype,
					mCurrentPlayItem.ispid, mCurrentPlayItem.coderate,
					mCurrentPlayItem.mediumtype, mCurrentPlayItem.epgid,
					mCurrentPlayItem.cpid, mCurrentPlayItem.cdnType,
					chargeType, jumpType);

			Log.e("TAG", mCurrentPlayItem.mid + "," + mCurrentPlayItem.sid
					+ "," + mCurrentPlayItem.fid + "," + mCurrentPlayItem.pid
					+ "," + mCurrentPlayItem.playtype + ","
					+ mCurrentPlayItem.downUrl + "," + mCurrentPlayItem.mtype
					+ "," + mCurrentPlayItem.ispid + ","
					+ mCurrentPlayItem.coderate + ","
					+ mCurrentPlayItem.mediumtype + "," + mCurrentPlayItem.epgid
					+ "," + mCurrentPlayItem.cpid + "," + mCurrentPlayItem.cdnType
					+ "," + chargeType);
		}
	}

	/**
	 * 设置多点播剧集播放参数。
	 * 
	 * @param playType
	 *            0：单点播剧目 ；1：多点播电视剧。 PLAY_FILM_TYPE_SINGLE/PLAY_FILM_TYPE_MULTI
	 */
	public void setMulitPlayType(int playType) {
		this.playType = playType;
	}

	/**
	 * 播放具体Item。
	 * 
	 * @param index
	 *            播放具体item的index
	 */
	private void doPlayItem(final int index, final MironoMediaPlayer.PlayType chargeType) {
		// Fetches play data on a new thread, then hands the result to the handler. Status "1"
		// makes the item current and posts PLAY_ITEM_SUCCESS with the charge type; any other
		// status posts PLAY_ITEM_FAIL carrying status and message. Nothing happens without an item
		// listener.
		new Thread() {
			public void run() {
				super.run();
				if (null != mPlayItemListener) {
					LogTimeUtil.logTime("doplayItem----");
					Log.d("vv", "mPlayItemListener != null =--------------->");
					PlayMessageInfo item = mPlayItemListener.getPlayItemData(
							mPlayItemList, index);
					Log.d("vv", "---------------->item " + item.status);
					if ("1".equals(item.status)) {
						mCurrentPlayItem = mPlayItemList.get(index);
						// isFirst limits the merge to the first successful item of a multi-episode
						// session; reset sets it again.
						if (playType == PLAY_FILM_TYPE_MULTI && isFirst) {
							assemblyCurrentAndSeriesList(FLAG_CHANGE_LIST_PLAYITEM);
							isFirst = false;
						}
						Message msg = Message.obtain();
						msg.what = PLAY_ITEM_SUCCESS;
						msg.obj = chargeType;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = PLAY_ITEM_FAIL;
						Bundle bundle = new Bundle();
						bundle.putString("errorCode", item.status);
						bundle.putString("errorMsg", item.message);
						msg.setData(bundle);
						msg.sendToTarget();
					}
				}
			};
		}.start();
	}

	/**
	 * Runs on the Timer thread and only posts, so reading the player and updating the controller
	 * happen on the handler.
	 */
	private class UpdateProgressTimeTask extends TimerTask {

		@Override
		public void run() {
			if (null != mironoMediaPlayer) {
				handler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		}

	}

	/**
	 * Posts one countdown tick per run from the Timer thread.
	 */
	private class CountDownTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(BEGIN_COUNTDOWN_TIMERTASK);
		}
	}

	/**
	 * Posts the hide-seekbar message from a Timer thread.
	 */
	private class onKeyUpTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(HIND_SEEKBAR);
		}
	}

	/**
	 * Single thread, so only one speed loop runs at a time.
	 */
	private ExecutorService exec;

	/**
	 * 循环调用获取下载速率，并发送message。
	 */
	private synchronized void startGetDownspeed() {
		if (exec == null) {
			exec = Executors.newSingleThreadExecutor();
		}
		if (loop) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					while (loop) {
						handler.sendEmptyMessage(SET_SPEED);
						SystemClock.sleep(1000);
					}
				}
			};
			if (!exec.isShutdown() || !exec.isTerminated()) {
				try {
					exec.execute(run);
				} catch (Exception e) {
					System.out
							.println("PlayControlView----------->e.printStackTrace(); "
									+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	private void stopSpeedThreadPool() {
		// 释放多线程池
		if (exec != null) {
			// shutdown() rejects new tasks; clearing loop ends the running speed loop.
			loop = false;
			// Called on BACK and after the last item completes; reset sets loop again but does not
			// restart the task.
			exec.shutdown();
		}
	}

	/**
	 * 设置应用版本号及appid
	 * 
	 * @param apkVersionCode
	 * @param appid
	 */
	public void setAppVersionCodeAndId(String apkVersionCode, String appid) {
		// Passed straight to the player.
		mironoMediaPlayer.setApkVersionCode(apkVersionCode);
		mironoMediaPlayer.setAppid(appid);
	}

	/**
	 * 设置播放器IPlayItemListener回调接口
	 * 
	 * @param l
	 */
	public void setPlayItemListener(IPlayItemListener l) {
		this.mPlayItemListener = l;
	}

	/**
	 * 设置播放器回调IVideoViewListener接口
	 * 
	 * @param l
	 */
	public void setVideoViewListener(IVideoViewListener l) {
		this.mVideoViewListener = l;
	}

	/**
	 * 设置播放器回调IVideoViewExitListener接口
	 * 
	 * @param l
	 */
	public void setVideoViewExitListener(IVideoViewExitListener l) {
		this.mVideoViewExitListener = l;
	}

	/**
	 * 播放器退出相关回调
	 */
	public static interface IVideoViewExitListener {

		/** 退出 */
		public void onExit();

		/**
		 * 是否允许退出
		 * 
		 * @param canExit
		 */
		public void canExit(boolean canExit);

		/**
		 * 全部播放完成
		 */
		public void onCompleted();
	}

	/**
	 * Each notify method needs both a listener and a player. Prepared reports position 0 and the
	 * duration known at that moment.
	 */
	private void notifyOnPrepared(boolean isPreview, int previewDuration) {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.onPrepared(mPlayItemList, mPlayIndex,
					0, duration, getContext(), isPreview,previewDuration);
		}
	}

	/**
	 * currentTime here is seconds from START_PLAY, while the pause, resume and buffer calls pass
	 * currentPosition in milliseconds.
	 */
	private void notifyOnStart(int currentTime) {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.onStartPlay(mPlayItemList, mPlayIndex,
					currentTime, duration, getContext(), false);
		}
	}

	private void notifyOnPause() {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.onPausePlay(mPlayItemList, mPlayIndex,
					currentPosition, duration, getContext(), false);
		}
	}

	private void notifyOnResume() {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.onResumePlay(mPlayItemList, mPlayIndex,
					currentPosition, duration, getContext(), false);
		}
	}

	/**
	 * Nothing is reported before an item has played. Live content reports 0. Otherwise, with no
	 * polled position and seeking disallowed, the saved time goes out in ms (300 s becomes
	 * 300000); else the last polled position is sent.
	 */
	private void notifyOnStop() {
		Log.e(TAG, "notifyOnStop------> mPlayIndex : " + mPlayIndex);
		if (null != mCurrentPlayItem) {
			if ("2".equals(isLiveShow)) {
				if (null != mVideoViewListener) {
					mVideoViewListener.onStopPlay(mPlayItemList, mPlayIndex, 0,
							duration, getContext(), false);
				}
			} else {
				if (null != mVideoViewListener && null != mironoMediaPlayer
						&& null != mCurrentPlayItem) {
					// 不可拖动且尚未取得播放位置时，上报续播时间
					if (currentPosition == 0
							&& mCurrentPlayItem.continuePlayTime > 0
							&& !canSeek) {
						Log.e(TAG, "notifyOnStop------>not canseek"
								+ mCurrentPlayItem.continuePlayTime);
						mVideoViewListener
								.onStopPlay(
										mPlayItemList,
										mPlayIndex,
										mCurrentPlayItem.continuePlayTime * 1000,
										duration, getContext(), false);
					} else {
						Log.e(TAG, "notifyOnStop------> canseek" + currentPosition);
						mVideoViewListener.onStopPlay(mPlayItemList,
								mPlayIndex, currentPosition, duration,
								getContext(), false);
					}

				}
			}

		}

	}

	/**
	 * Called before onCompletion advances mPlayIndex, so it reports the finished item.
	 */
	private void notifyOnPlayCompleted() {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.onPlayCompleted(mPlayItemList, mPlayIndex, 0,
					duration, getContext(), false);
		}
	}

	private void notifyOnBufferStart() {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.bufferStart(mPlayItemList, mPlayIndex,
					currentPosition, duration, getContext(), false);
		}
	}

	private void notifyOnBufferEnd() {
		if (null != mVideoViewListener && null != mironoMediaPlayer) {
			mVideoViewListener.bufferEnd(mPlayItemList, mPlayIndex,
					currentPosition, duration, getContext(), false);
		}
	}

	/**
	 * 是否显示Logo
	 * 
	 * @param isShow
	 */
	public void isShowPlayLogo(boolean isShow) {
		controlllerView.isShowPlayLogo(isShow);
	}
	/**
	 * Read in onCompletion to wrap back to the first item after the last.
	 */
	private boolean isCyclePlay = false;

	public boolean isCyclePlay() {
		return isCyclePlay;
	}


	public void setCyclePlay(boolean isCyclePlay) {
		this.isCyclePlay = isCyclePlay;
		Log.e(TAG,"jdoe setCyclePlay  isCyclePlay is "+isCyclePlay);
	}

}
