/*
 * Lets the player code drive an engine through the MediaPlayer calls it uses. As with MediaPlayer,
 * positions, durations and seeks are in milliseconds, and a data source has to be set before
 * prepareAsync.
 */
package com.mirono.epg.player;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A player as the control views and reports drive it (the calls of android.media.MediaPlayer).
 */
public interface IMediaPlayer {
	int getCurrentPosition();

	boolean isPlaying();

	int getDuration();

	void pause();

	void start();

	void reset();

	void release();

	void stop();

	void setDisplay(SurfaceHolder holder);

	void setDataSource(String url) throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException;

	void prepareAsync();

	void seekTo(int msec);

	int getVideoWidth();

	int getVideoHeight();
}
