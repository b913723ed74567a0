/*
 * Builds a FilmClassInfo. Each filmclass element starts a new FilmClass appended to the list, its
 * fields go to that entry, and the status header goes to the info.
 */
package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;filmclass&gt;&lt;channelid/&gt;&lt;name/&gt;&lt;template/&gt;&lt;channelcode/&gt;&lt;url/&gt;&lt;mtype/&gt;&lt;/filmclass&gt;...
 */
public class FilmClassInfoParser extends ResponseParser {
	private FilmClassInfo info;
	/**
	 * The entry being filled, valid only while a filmclass record is open.
	 */
	private FilmClass filmClass;

	public FilmClassInfoParser() {
		super("filmclass");
	}

	public FilmClassInfo getFilmClassInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new FilmClassInfo();
	}

	@Override
	protected void startRecord(String tag) {
		filmClass = new FilmClass();
		info.getFilmList().add(filmClass);
	}

	@Override
	protected void field(String record, String tag, String text) {
		// Header tags other than status are dropped.
		if (record != null) {
			filmClass.set(tag, text);
		} else if ("status".equals(tag)) {
			info.setStatus(text);
		}
	}
}
