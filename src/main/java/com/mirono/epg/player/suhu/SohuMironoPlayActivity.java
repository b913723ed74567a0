/*
 * Runs a full-screen playback screen and serves as the IPlayerFace that a media controller uses to
 * drive its views. onCreate records the display metrics in a shared singleton, inflates the
 * layout, finds the views, creates the controller with this activity, and registers a broadcast
 * receiver. Lifecycle and key events are passed to the controller, and the controller calls back
 * here to show status, hints, the seek bar, the playlist and a pre-play countdown. The countdown
 * fields are shared between a Timer thread and the UI thread, and every change to the views is
 * posted with runOnUiThread. The playlist is filled or shown only when the controller has more
 * than one item.
 */
package com.mirono.epg.player.suhu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.example.testsohu.R;
import com.mirono.epg.broadcast.Receriver4ChangHong;
import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.MironoDisplayManager;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayerListView;
import com.mirono.epg.player.standard.PlayControlView;

import java.util.Timer;
import java.util.TimerTask;

public class SohuMironoPlayActivity extends FragmentActivity implements
		IPlayerFace {

	private PlayControlView playcontrolView;
	private MironoPlayerListView playerListView;
	private TextView playerBeginView;

	/**
	 * Broadcast action that the receiver is registered for in onCreate and unregistered from in
	 * onDestroy.
	 */
	private final static String CHANGHONG_STARTLAUNCHER = "com.changhong.3rd.startlauncher";

	private IMironoMediaController controller;

	private Timer countDownTimer = null;
	private TimerTask countDownTimerTask = null;
	/**
	 * Countdown value. It is reset to 11 on each start and decremented before it is displayed, so
	 * the first tick shows 10 again and the eleventh tick, at 11 s, reaches 0 and ends the
	 * countdown.
	 */
	private int recLen = 11;

	Receriver4ChangHong receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The metrics are stored in the display manager singleton before the layout is inflated
		// and the controller is created.
		MironoDisplayManager.GetInstance().setScreenHeight(
				this.getResources().getDisplayMetrics().heightPixels);
		MironoDisplayManager.GetInstance().setScreenWidth(
				this.getResources().getDisplayMetrics().widthPixels);
		MironoDisplayManager.GetInstance().setScreenDpi(
				this.getResources().getDisplayMetrics().densityDpi);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature to be called before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.d("MironoPlayerActivity", "MironoPlayer activity onCreate");

		setContentView(R.layout.cs_vooleplayer_sohu);

		initUI();

		// The controller is given this activity, and the IPlayerFace methods below are how it
		// updates the UI.
		controller = new SohuMediaController(this, this);

		receiver = new Receriver4ChangHong();
		IntentFilter filter = new IntentFilter(CHANGHONG_STARTLAUNCHER);
		registerReceiver(receiver, filter);
	}

	/**
	 * Runs on the Timer thread and posts each tick to the UI thread, because the views may only be
	 * touched there.
	 */
	private class countDownTimerTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					recLen--;
					playerBeginView.setText(getResources().getString(
							R.string.begin_play)
							+ " " + recLen);

					// Once recLen drops below 1, the timer stops, the label is hidden and the
					// controller is told that the begin phase has ended.
					if (recLen < 1) {
						cancelCountDownTimer();
						playerBeginView.setVisibility(View.GONE);
						controller.onBeginPlay(false);
					}

				}
			});
		}

	}

	@SuppressLint("NewApi")
	private void startCountDownTimer() {
		// The work is posted to the UI thread because beginPlayerTimer calls this from a freshly
		// started worker thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				recLen = 11;
				controller.onBeginPlay(true);
				playerBeginView.setVisibility(View.VISIBLE);
				playerBeginView.setText(getResources().getString(
						R.string.begin_play)
						+ " " + 10);

				// The keyframes slide the label in from 300 px to the right, then nudge it 5 px
				// twice before it settles at 0, all within 1500 ms.
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
						"translationX", 300f, 0, 5f, 0, 5f, 0);

				ObjectAnimator objectAnimator = ObjectAnimator
						.ofPropertyValuesHolder(playerBeginView, pvhX);

				objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				objectAnimator.setDuration(1500);
				objectAnimator.start();

				countDownTimer = new Timer();
				countDownTimerTask = new countDownTimerTask();
				// The first tick fires after 1 s and each later tick fires 1 s after the previous
				// one.
				countDownTimer.schedule(countDownTimerTask, 1000, 1000);
			}
		});

	}

	/**
	 * Nulling the fields means that repeated calls, for example from onDestroy after the countdown
	 * has ended, do nothing.
	 */
	private void cancelCountDownTimer() {

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (countDownTimerTask != null) {
			countDownTimerTask.cancel();
			countDownTimerTask = null;
		}
	}

	private void initUI() {
		playerListView = (MironoPlayerListView) findViewById(R.id.playerListView);
		playcontrolView = (PlayControlView) findViewById(R.id.controllerBar);
		playerBeginView = (TextView) findViewById(R.id.playerBeginView);

		playerListView
				.setOnItemSelectedListener(new MironoPlayerListView.ItemSelectedListener() {
					public void onItemSelected(int index) {
						Log.d("MironoPlayerActivity",
								"setOnItemSelectedListener-------->" + index);

						// The controller is only told to switch when there is more than one item,
						// but the list is closed in either case.
						if (controller.getPlayItems().size() > 1)
							controller.playSelected(index);
						hidePlayerList();
					}
				});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onDestory");
		// The timer is stopped before the controller is destroyed, so no further ticks are
		// scheduled that would call it.
		cancelCountDownTimer();
		controller.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// result code 10 asks to start playback
		switch (resultCode) {
		case 10:
			controller.doPlay();
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MironoPlayerActivity", "------->onNewIntent");
		// The controller is notified before setIntent, so while that call runs, getIntent still
		// returns the previous intent.
		controller.onNewIntent();

		this.setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void showPlayerSeekbar() {
		playcontrolView.showPlayerSeekbar();
	}

	@Override
	public void hidePlayerSeekbar() {
		playcontrolView.hidePlayerSeekbar();
	}

	@Override
	public void hidePlayerList() {
		// The list is hidden directly and then again through runOnUiThread, which runs the
		// runnable at once when the caller is already on the UI thread.
		playerListView.setFocusable(false);
		playerListView.setVisibility(View.GONE);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playerListView.setFocusable(false);
				playerListView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onPause() {
		Log.d("MironoPlayerActivity", "MironoPlayer activity onPause");

		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onResume");

		// The control view is re-initialized and the controller resumed on each resume. The list
		// is then filled for multi-item content or hidden otherwise, and the global playing flag
		// is set, which onStop clears.
		playcontrolView.initData(this);
		controller.onResume();
		if (controller.getPlayItems().size() > 1) {
			playerListView.setItems(controller.getPlayItems(),
					controller.getCurrentIndex());
		} else {
			hidePlayerList();
		}

		MironoPlayer.GetInstance().setPlaying(true);

	}

	@Override
	protected void onStop() {
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStop");
		super.onStop();
		controller.onStop();
		MironoPlayer.GetInstance().setPlaying(false);
	}

	@Override
	public void set3Dmode() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(getClass().getName(), "onKeyDown keyCode-->" + keyCode);
		// While the list is showing, Back closes the list instead of leaving the screen. Other
		// keys go to the controller first and fall through to the default handling only when it
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& playerListView.getVisibility() == View.VISIBLE) {
			hidePlayerList();
			return true;
		} else {
			if (controller.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showPlayListByKeyevent() {
		// The list is only shown when there is more than one item and it is not already visible.
		// The size is checked again inside the posted runnable because the items may change before
		// it runs.
		if (controller.getPlayItems().size() > 1
				&& playerListView.getVisibility() != View.VISIBLE) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (controller.getPlayItems().size() > 1) {
						playerListView.setItems(controller.getPlayItems(),
								controller.getCurrentIndex());
						playerListView.setVisibility(View.VISIBLE);
						playerListView.show(controller.getCurrentIndex());
						playerListView.requestFocus();
					}
				}
			});
			playerListView.setFocusable(true);
			playerListView.requestFocus();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// fast forward / rewind keys are handled as right / left
		if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
			// This constructor keeps only the action and the key code. The repeat count, meta
			// state and event times of the original event are not carried over.
			KeyEvent ke = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_RIGHT);
			return super.dispatchKeyEvent(ke);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
			KeyEvent ke = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_LEFT);
			return super.dispatchKeyEvent(ke);
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	public boolean isSupport3D() {
		return false;
	}

	@Override
	public void reset3DConfig() {

	}

	@Override
	public void updatePlayStatus() {
		playcontrolView.updatePlayStatus();
	}

	@Override
	public Activity getPlayActivity() {
		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean showStatusView(PlayStatus status) {

		// Prepare and Next reload the control view's data before the status is drawn.
		if (PlayStatus.Prepare == status || PlayStatus.Next == status) {
			playcontrolView.initData(this);
		}

		return playcontrolView.showPlayStatus(status);
	}

	@Override
	public void hideStatusView() {
		playcontrolView.hideStatusView();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean isBufferViewVisible() {
		return playcontrolView.isBufferViewVisible();
	}

	@Override
	public IMironoMediaController getMironoMediaController() {
		return controller;
	}

	@Override
	public IMediaPlayer getMediaPlayer() {
		// This cast requires the controller to also implement IMediaPlayer, otherwise it throws
		// ClassCastException.
		return (IMediaPlayer) controller;
	}

	@Override
	public void showMenu() {

	}

	@Override
	public void showHintMsg(String msg) {
		playcontrolView.showHintMsg(msg);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void hideHintMsg() {
		playcontrolView.hideHintMsg();
		// Unlike hidePlayerTimer, this stops the countdown timer but leaves the label visible and
		// does not call onBeginPlay(false).
		cancelCountDownTimer();
	}

	@Override
	public void beginPlayerTimer() {
		// The countdown starts only when the player singleton reports begin-play. The thread just
		// posts the work to the UI thread.
		if (MironoPlayer.GetInstance().isBeginPlay()) {
			new Thread() {
				public void run() {
					startCountDownTimer();
				}
			}.start();
		}
	}

	@Override
	public void hidePlayerTimer() {
		// Tells the controller that the begin phase is over, stops the timer and hides the label
		// immediately, without waiting for the countdown to reach zero.
		controller.onBeginPlay(false);
		cancelCountDownTimer();
		playerBeginView.setVisibility(View.GONE);
	}

	@Override
	public void showPlayerList() {
		showPlayListByKeyevent();
	}
}
