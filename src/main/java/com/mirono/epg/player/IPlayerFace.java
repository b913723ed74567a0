/*
 * Abstracts a player screen so that controllers can reach its media player, activity and
 * IMironoMediaController and toggle its on-screen parts, mostly in show/hide pairs.
 * MironoPlayer.getMironoPlayController passes an implementation into the controller it builds.
 */
package com.mirono.epg.player;

import android.app.Activity;

public interface IPlayerFace {

	public abstract void hidePlayerList();

	public abstract IMediaPlayer getMediaPlayer();

	public abstract Activity getPlayActivity();

	public abstract void showPlayerList();

	/**
	 * The only show call that returns a value; what true means is left to each implementation.
	 */
	public abstract boolean showStatusView(PlayStatus status);

	public abstract void hideStatusView();

	public abstract void showHintMsg(String msg);

	public abstract void hideHintMsg();

	public abstract void showPlayerSeekbar();

	public abstract void hidePlayerSeekbar();

	public abstract void beginPlayerTimer();

	public abstract void hidePlayerTimer();
	
	public boolean isSupport3D();
	
	public void  reset3DConfig();
	
	public void set3Dmode();
	
	public void showMenu();
	
	public IMironoMediaController getMironoMediaController();
	
	public boolean isBufferViewVisible();
	
	public void updatePlayStatus();

}
