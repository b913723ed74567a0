/*
 * Extends Film with the history-only sid and playTime; set() claims the sid and playtime tags and
 * passes every other tag on to Film.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;

/**
 * A film in the play history: the episode (sid) and the second it was left at.
 */
public class ResumeFilm extends Film {
	private String sid;
	private String playTime;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	@Override
	public void set(String tag, String value) {
		// Matching is exact and case-sensitive, so a tag such as SID reaches Film.set instead.
		if ("sid".equals(tag)) {
			sid = value;
		} else if ("playtime".equals(tag)) {
			playTime = value;
		} else {
			super.set(tag, value);
		}
	}
}
