/*
 * Runs full-screen playback for a MediaController built from this activity, passing it lifecycle
 * events, key presses and playlist choices. The controller calls back through the IPlayerFace
 * methods to show or hide the seek bar, status view, hint text, playlist overlay and a begin-play
 * countdown; most of these are forwarded to PlayControlView. The countdown uses a java.util.Timer
 * whose ticks post to the UI thread and decrement recLen. cancelCountDownTimer clears both the
 * timer and the task fields. A broadcast receiver for the launcher-start action is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.mirono.epg.player.standard;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.broadcast.Receriver4ChangHong;
import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.MediaController;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.R;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayerListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 标准播放器
 * 
 */
public class MironoPlayActivity extends Activity implements IPlayerFace {

	private MironoPlayerListView playerListView;
	private IMironoMediaController controller;
	private PlayControlView playcontrolView;
	private TextView playerBeginView;
	private ImageView playLogo;
	private Timer countDownTimer = null;
	private TimerTask countDownTimerTask = null;
	/**
	 * Seconds left in the begin-play countdown, reset to 11 at each start. The text first shows
	 * 10, and each tick decrements and shows the new value. After the eleventh tick it reaches 0
	 * and the countdown ends, about 11 seconds in all.
	 */
	private int recLen = 11;
	public static final String CHANGHONG_STARTLAUNCHER = "com.changhong.3rd.startlauncher";
	Receriver4ChangHong receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("MironoPlayerActivity", "MironoPlayer activity onCreate");
		setContentView(R.layout.cs_vooleplayer_new);
		initUI();
		// The activity is passed as both constructor arguments, so the controller's callbacks
		// arrive at the IPlayerFace methods below.
		controller = new MediaController(this, this);
		receiver = new Receriver4ChangHong();
		IntentFilter filter = new IntentFilter(CHANGHONG_STARTLAUNCHER);
		// Registered once per instance, and matched by the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, filter);
	}

	@SuppressLint("NewApi")
	private void startCountDownTimer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recLen = 11;
				controller.onBeginPlay(true);
				playerBeginView.setVisibility(View.VISIBLE);
				playerBeginView.setText(getResources().getString(
						R.string.begin_play)
						+ " 10");

				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
						"translationX", 300f, 0, 5f, 0, 5f, 0);
				ObjectAnimator objectAnimator = ObjectAnimator
						.ofPropertyValuesHolder(playerBeginView, pvhX);
				objectAnimator
						.setInterpolator(new AccelerateDecelerateInterpolator());

				objectAnimator.setDuration(1500);
				objectAnimator.start();

				countDownTimer = new Timer();
				countDownTimerTask = new countDownTimerTask();
				// First tick after 1 s, then one tick per second until it is cancelled.
				countDownTimer
						.schedule(countDownTimerTask, 1 * 1000, 1 * 1000);
			}
		});

	}

	/**
	 * With no countdown running, both null checks make this a no-op. The fields are nulled because
	 * a cancelled Timer cannot schedule again, so the next start must create new objects.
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

	/**
	 * Runs on the Timer's own thread. Each tick posts its work to the UI thread, so recLen and the
	 * label are only changed there.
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
					// On reaching 0 the timer stops, the label is hidden and the controller is
					// told the countdown is over.
					if (recLen < 1) {
						cancelCountDownTimer();
						playerBeginView.setVisibility(View.GONE);
						controller.onBeginPlay(false);
					}

				}
			});

		}

	}

	private void initUI() {
		playerListView = (MironoPlayerListView) findViewById(R.id.playerListView);
		playcontrolView = (PlayControlView) findViewById(R.id.controllerBar);
		playerBeginView = (TextView) findViewById(R.id.playerBeginView);
		playLogo = (ImageView) findViewById(R.id.playLogo);
		playerListView
				.setOnItemSelectedListener(new MironoPlayerListView.ItemSelectedListener() {

					@Override
					public void onItemSelected(int selectedIndex) {
						Log.d("MironoPlayerActivity",
								"setOnItemSelectedListener-------->"
										+ selectedIndex);
						// A selection switches items only when the playlist has more than one
						// entry. The list is hidden either way.
						if (controller.getPlayItems().size() > 1) {
							controller.playSelected(selectedIndex);
						}
						hidePlayerList();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onDestory");
		// Stops the timer so no more ticks post UI work after the activity is destroyed.
		cancelCountDownTimer();
		controller.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 restarts playback; requestCode and data are ignored.
		switch (resultCode) {
		case 10:
			controller.doPlay();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStart");

		controller.onStart();

		// The logo is only ever hidden here, never shown again.
		if (!MironoPlayer.GetInstance().isShowPlayLogo()) {
			playLogo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MironoPlayerActivity", "------->onNewIntent");
		// This runs before setIntent, so during this call getIntent() still returns the previous
		// intent.
		controller.onNewIntent();
		setIntent(intent);
		super.onNewIntent(intent);

	}

	@Override
	public void showPlayerSeekbar() {
		playcontrolView.showPlayerSeekbar();
	}

	@Override
	public void hidePlayerList() {
		// Hides the list at once and again through runOnUiThread. On the UI thread, runOnUiThread
		// runs the runnable immediately.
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
		controller.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onResume");
		// Set to true here and back to false in onStop.
		MironoPlayer.GetInstance().setPlaying(true);
		playcontrolView.initData(this);
		controller.onResume();

		// The overlay is filled only for multi-item playlists; a single item keeps it hidden.
		if (controller.getPlayItems().size() > 1) {
			playerListView.setItems(controller.getPlayItems(),
					controller.getCurrentIndex());
		} else {
			hidePlayerList();
		}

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
		// Back first closes a visible playlist and consumes the key. Otherwise the controller gets
		// the key first, and the default handling applies only if it returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& playerListView.getVisibility() == View.VISIBLE) {
			hidePlayerList();
			return true;
		}
		return controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(
				keyCode, event);
	}

	private void showPlayListByKeyevent() {

		// The outer check avoids reopening a visible list. The posted runnable checks the item
		// count again when it runs.
		if (controller.getPlayItems().size() > 1
				&& playerListView.getVisibility() != View.VISIBLE) {
			runOnUiThread(new Runnable() {

				@Override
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
		// Fast-forward and rewind media keys are replaced by D-pad right and left, so they take
		// the same seek path. The new event keeps only the action.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
			KeyEvent e = new KeyEvent(event.getAction(),
					KeyEvent.KEYCODE_DPAD_RIGHT);
			return super.dispatchKeyEvent(e);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
			KeyEvent e = new KeyEvent(event.getAction(),
					KeyEvent.KEYCODE_DPAD_LEFT);

			return super.dispatchKeyEvent(e);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public IMediaPlayer getMediaPlayer() {
		// The cast succeeds because MediaController is an IMediaPlayer; the no-control-bar
		// activity returns it directly as one.
		return (IMediaPlayer) controller;
	}

	@Override
	public void showMenu() {

	}

	@Override
	public void updatePlayStatus() {
		playcontrolView.updatePlayStatus();
	}

	@Override
	public boolean isSupport3D() {
		return false;
	}

	@Override
	public void reset3DConfig() {

	}

	@Override
	public void hidePlayerSeekbar() {
		playcontrolView.hidePlayerSeekbar();
	}

	@Override
	public void showPlayerList() {
		showPlayListByKeyevent();
	}

	@Override
	public Activity getPlayActivity() {
		return this;
	}

	@Override
	public void hideStatusView() {
		playcontrolView.hideStatusView();
	}

	@Override
	public boolean showStatusView(PlayStatus status) {
		// Prepare and Next reload the control view's data before the status is shown. The return
		// value is whatever the view reports.
		if (PlayStatus.Prepare == status || PlayStatus.Next == status) {
			playcontrolView.initData(this);
		}
		return playcontrolView.showPlayStatus(status);
	}

	@Override
	public boolean isBufferViewVisible() {
		return playcontrolView.isBufferViewVisible();
	}

	@Override
	public IMironoMediaController getMironoMediaController() {
		return controller;
	}

	@Override
	public void showHintMsg(String msg) {
		playcontrolView.showHintMsg(msg);
	}

	@Override
	public void hideHintMsg() {
		playcontrolView.hideHintMsg();
		// Unlike hidePlayerTimer, this leaves playerBeginView and the controller's begin-play
		// state unchanged.
		cancelCountDownTimer();
	}

	@Override
	public void beginPlayerTimer() {
		// The countdown runs only when MironoPlayer has begin-play enabled.
		if (MironoPlayer.GetInstance().isBeginPlay()) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					startCountDownTimer();
				}
			};
			thread.start();

		}
	}

	@Override
	public void hidePlayerTimer() {
		// The controller is told first, then the timer stops and the label hides. This is the same
		// end state as a countdown reaching 0.
		controller.onBeginPlay(false);
		cancelCountDownTimer();
		playerBeginView.setVisibility(View.GONE);
	}

}
