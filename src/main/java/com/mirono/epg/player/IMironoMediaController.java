/*
 * Falls into three groups: the lifecycle and key calls the screen forwards, play commands such as
 * doPlay, playSelected and chargePlay with an ad XML, and getters for the current item, list,
 * index, status and the user's OEM id, hid and uid.
 */
package com.mirono.epg.player;

import android.view.KeyEvent;

import java.util.List;

/**
 * The player engine as a player screen drives it: the screen's lifecycle and keys, the play list
 * and the current state.
 */
public interface IMironoMediaController {
	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent();

	boolean onKeyDown(int keyCode, KeyEvent event);

	void doPlay();

	void doPause();

	void doStop();

	void playSelected(int index);

	void switchPlayState(int keyCode, KeyEvent event);

	void chargePlay(List<PlayItem> playItemList, int index, String adxml);

	void onBeginPlay(boolean beginPlay);

	void showDialog(int messageResId);

	PlayItem getCurrentPlayItem();

	List<PlayItem> getPlayItems();

	int getCurrentIndex();

	PlayStatus getCurrentPlayStatus();

	String getSpeedText();

	String getOEMID();

	String getHID();

	String getUID();

	int getStartTime();

	int getEtime();
}
