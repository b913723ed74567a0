/*
 * Sends every element under the root to Detail.set, since no record tags are given. begin makes a
 * fresh Detail for each document.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;message/&gt;&lt;movielevel/&gt;&lt;contenturl/&gt;&lt;mtype/&gt;...&lt;/response&gt;
 */
public class DetailParser extends ResponseParser {
	private Detail detail;

	public Detail getDetail() {
		return detail;
	}

	@Override
	protected void begin() {
		detail = new Detail();
	}

	@Override
	protected void field(String record, String tag, String text) {
		detail.set(tag, text);
	}
}
