package com.mirono.epg.corelib.model.movie;

/**
 * One playable content (episode) of a film: its file id, index and address.
 */
public class Content {
	private String fid;
	private String contentIndex;
	private String downUrl;

	public String getFid() {
		return fid;
	}

	public String getContentIndex() {
		return contentIndex;
	}

	public String getDownUrl() {
		return downUrl;
	}

	void set(String tag, String value) {
		if ("fid".equals(tag)) {
			fid = value;
		} else if ("contentindex".equals(tag)) {
			contentIndex = value;
		} else if ("downurl".equals(tag)) {
			downUrl = value;
		}
	}
}
