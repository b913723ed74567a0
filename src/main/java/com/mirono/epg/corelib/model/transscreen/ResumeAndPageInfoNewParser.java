/*
 * Turns a play-history response into a ResumeAndPageInfo: begin() starts a fresh page, each film
 * record adds a new ResumeFilm, and field() routes each tag either into that film or into the page
 * numbers.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;pageindex/&gt;&lt;pagecount/&gt;&lt;film&gt;&lt;mid/&gt;&lt;sid/&gt;&lt;filmname/&gt;&lt;imgurl/&gt;&lt;playtime/&gt;&lt;/film&gt;...
 */
public class ResumeAndPageInfoNewParser extends ResponseParser {
	private ResumeAndPageInfo info;
	private ResumeFilm film;

	public ResumeAndPageInfoNewParser() {
		// Passes film as the record tag, so startRecord() runs for each film element.
		super("film");
	}

	public ResumeAndPageInfo getFilmAndPageInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new ResumeAndPageInfo();
	}

	@Override
	protected void startRecord(String tag) {
		film = new ResumeFilm();
		// The film joins the list before its fields arrive, so later field() calls fill the entry
		// already listed.
		info.getFilmList().add(film);
	}

	@Override
	protected void field(String record, String tag, String text) {
		if (record != null) {
			film.set(tag, text);
		} else if ("pageindex".equals(tag)) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text.
			info.setPageIndex(Integer.parseInt(text));
		} else if ("pagecount".equals(tag)) {
			info.setPageCount(Integer.parseInt(text));
		}
	}
}
