package com.mirono.epg.corelib.model.movie;

/**
 * One playable content (episode) of a film: its file id, index and address.
 */
public class Content {
	private String fid;
	private String contentIndex;
	private String downUrl;
	private String name;

	public String getFid() {
		return fid;
	}

	public String getContentIndex() {
		return contentIndex;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getName() {
		return name;
	}

	void set(String tag, String value) {
		if ("fid".equals(tag)) {
			fid = value;
		} else if ("contentindex".equals(tag)) {
			contentIndex = value;
		} else if ("downurl".equals(tag)) {
			downUrl = value;
		} else if ("name".equals(tag)) {
			name = value;
		}
	}
}
