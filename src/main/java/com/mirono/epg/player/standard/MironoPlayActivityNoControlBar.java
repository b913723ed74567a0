/*
 * Runs a full-screen player with no control bar that acts both as the IPlayerFace for its
 * MediaController and as an IMediaPlayer registered with the MironoPlayer singleton. IMediaPlayer
 * calls are forwarded to the controller. Lifecycle events, keys and new intents reach the
 * controller as in the standard activity. Most face callbacks do nothing, and the one view, a
 * status view, starts hidden. setDataSource queues a new URL ahead of the current item, and stop
 * leaves through the back-press path.
 */
package com.mirono.epg.player.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.MediaController;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.R;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayerStatusView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MironoPlayActivityNoControlBar extends Activity implements
		IPlayerFace, IMediaPlayer {
	private final static String TAG = MironoPlayActivityNoControlBar.class
			.getSimpleName();

	/**
	 * Typed as the concrete MediaController so it can serve as both IMediaPlayer and
	 * IMironoMediaController and expose getCurrentPlayItem and chargePlay.
	 */
	private MediaController controller;
	private MironoPlayerStatusView playerStatusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("MironoPlayerActivity", "MironoPlayer activity onCreate");

		setContentView(R.layout.cs_vooleplayer_no_controlbar);
		controller = new MediaController(this, this);
		// Registers this activity as the MironoPlayer player, so IMediaPlayer calls made through it
		// reach the controller.
		MironoPlayer.GetInstance().setPlayer(this);

		initUI();

	}

	private void initUI() {
		playerStatusView = (MironoPlayerStatusView) findViewById(R.id.status);
		// Nothing in this activity makes the status view visible again; showStatusView only logs.
		playerStatusView.hide();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onDestory");
		controller.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 10:
			controller.doPlay();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MironoPlayerActivity", "------->onNewIntent");
		controller.onNewIntent();
		setIntent(intent);
		super.onNewIntent(intent);

	}

	@Override
	public void showPlayerSeekbar() {

	}

	@Override
	public void hidePlayerList() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onPause");
		controller.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onResume");
		controller.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStart");
		controller.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStop");
		controller.onStop();
	}

	@Override
	public void set3Dmode() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(getClass().getName(), "onKeyDown keyCode-->" + keyCode);
		// The settings key opens system settings but is not consumed, so it still reaches the
		// controller.
		if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
		}
		return controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(
				keyCode, event);
	}

	private void showPlayListByKeyevent() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Media fast-forward and rewind become D-pad right and left, keeping only the action.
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
	public MediaController getMediaPlayer() {
		return controller;
	}

	@Override
	public void showMenu() {

	}

	@Override
	public void updatePlayStatus() {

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
		com.mirono.epg.player.utils.Log.e("hideStatusView");

		// Posted to the UI thread because the view must be changed there, wherever the caller
		// runs.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playerStatusView.hide();
			}
		});
	}

	@Override
	public boolean showStatusView(PlayStatus status) {
		Log.d("MironoPlayerActivity", "showStatusView---->" + status);
		// Always reports true without changing any view.
		return true;
	}

	@Override
	public boolean isBufferViewVisible() {
		// The buffer counts as visible whenever the status view does not report it gone.
		return !playerStatusView.isBufferViewHasGone();
	}

	@Override
	public int getCurrentPosition() {
		return controller.getCurrentPosition();
	}

	@Override
	public boolean isPlaying() {
		return controller.isPlaying();
	}

	@Override
	public int getDuration() {
		return controller.getDuration();
	}

	@Override
	public void pause() {
		controller.pause();
	}

	@Override
	public void start() {
		controller.start();
	}

	@Override
	public void reset() {
		controller.reset();
	}

	@Override
	public void release() {
		controller.release();
	}

	@Override
	public void stop() {
		// With no onBackPressed override here, the default finishes the activity. The controller
		// is then stopped through onStop and onDestroy.
		onBackPressed();
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
	}

	@Override
	public void setDataSource(String url) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {

		// The new URL goes first and is played at index 0. The current item, if any, follows with
		// its position stored through setPainTouTime, in seconds as the controller reads it.
		List<PlayItem> items = new ArrayList<PlayItem>();
		PlayItem item = new PlayItem();
		item.setPlayUrl(url);
		items.add(item);
		PlayItem currentPlayItem = controller.getCurrentPlayItem();
		if (currentPlayItem != null) {
			// Milliseconds become whole seconds, e.g. 95400 ms is stored as 95.
			currentPlayItem.setPainTouTime(getCurrentPosition() / 1000);
			items.add(currentPlayItem);
		}

		// Starts the new list at index 0, the new URL, with null as the third argument.
		controller.chargePlay(items, 0, null);
	}

	@Override
	public IMironoMediaController getMironoMediaController() {
		return controller;
	}

	@Override
	public void prepareAsync() {
		controller.prepareAsync();
	}

	@Override
	public void seekTo(int msec) {
		controller.seekTo(msec);
	}

	@Override
	public int getVideoWidth() {
		return controller.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return controller.getVideoHeight();
	}

	@Override
	public void showHintMsg(String msg) {

	}

	@Override
	public void hideHintMsg() {

	}

	@Override
	public void beginPlayerTimer() {

	}

	@Override
	public void hidePlayerTimer() {

	}

}
