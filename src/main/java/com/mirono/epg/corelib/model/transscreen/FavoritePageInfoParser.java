/*
 * Loads one page of favourite films from DBManager into a new FilmAndPageInfo;
 * getFilmAndPageInfo() returns null before parse() or after it fails.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

/**
 * One page of the favorites from the local database, newest first; pages count from 1.
 */
public class FavoritePageInfoParser {
	private FilmAndPageInfo info;

	public FilmAndPageInfo getFilmAndPageInfo() {
		return info;
	}

	public void parse(int page, int pageSize) {
		info = new FilmAndPageInfo();
		try {
			// The start row is zero-based: page 3 of size 10 starts at (3 - 1) * 10 = 20.
			info.getFilmList().addAll(
					DBManager.getInstance().getFavoriteFilms((page - 1) * pageSize, pageSize));
		} catch (Exception e) {
			info = null;
		}
	}
}
