/*
 * Builds a FilmAndPageInfo. Each film element starts a new Film appended to the list, and the
 * fields inside it land on that Film.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * A portal film list: &lt;response&gt;&lt;film&gt;&lt;mid/&gt;&lt;filmname/&gt;&lt;imgurl/&gt;...&lt;/film&gt;...
 */
public class FilmListParser extends ResponseParser {
	private FilmAndPageInfo info;
	/**
	 * The film currently being filled. Fields outside any film element are dropped.
	 */
	private Film film;

	public FilmListParser() {
		super("film");
	}

	public FilmAndPageInfo getFilmAndPageInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new FilmAndPageInfo();
	}

	@Override
	protected void startRecord(String tag) {
		film = new Film();
		info.getFilmList().add(film);
	}

	@Override
	protected void field(String record, String tag, String text) {
		if (record != null) {
			film.set(tag, text);
		}
	}
}
