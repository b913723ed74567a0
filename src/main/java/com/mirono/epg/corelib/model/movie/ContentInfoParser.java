/*
 * Fills a ContentInfo. begin makes it, each content element gets a new Content, and fields go to
 * that content or, outside it, to status.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.ResponseParser;

/**
 * &lt;response&gt;&lt;status/&gt;&lt;content&gt;&lt;fid/&gt;&lt;contentindex/&gt;&lt;downurl/&gt;&lt;/content&gt;&lt;/response&gt;
 */
public class ContentInfoParser extends ResponseParser {
	private ContentInfo info;

	public ContentInfoParser() {
		super("content");
	}

	public ContentInfo getContentInfo() {
		return info;
	}

	@Override
	protected void begin() {
		info = new ContentInfo();
	}

	@Override
	protected void startRecord(String tag) {
		// A second content element replaces the first, so the last one wins.
		info.setContent(new Content());
	}

	@Override
	protected void field(String record, String tag, String text) {
		// Header tags other than status are dropped.
		if (record != null) {
			info.getContent().set(tag, text);
		} else if ("status".equals(tag)) {
			info.setStatus(text);
		}
	}
}
