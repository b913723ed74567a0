/*
 * Holds one immutable play-list entry: the identifiers, picture URL, play time and film name are
 * fixed at construction and only read afterwards.
 */
package com.mirono.epg.corelib.model.transscreen;

/**
 * An entry of the local program list (play list).
 */
public class ProgramFilm {
	private final String id;
	private final String mid;
	private final String sid;
	private final String imgurl;
	private final String playTime;
	private final String filmName;

	/**
	 * Package-private, so only classes in this package create entries; values are stored as given,
	 * nulls included.
	 */
	ProgramFilm(String id, String mid, String sid, String imgurl, String playTime,
			String filmName) {
		this.id = id;
		this.mid = mid;
		this.sid = sid;
		this.imgurl = imgurl;
		this.playTime = playTime;
		this.filmName = filmName;
	}

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getSid() {
		return sid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getPlayTime() {
		return playTime;
	}

	public String getFilmName() {
		return filmName;
	}
}
