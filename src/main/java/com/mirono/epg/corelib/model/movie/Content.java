/*
 * Adapts the client's content entity for this package. set maps lower-cased response tags onto its
 * inherited fields, and the getters read them back under the portal's names.
 */
package com.mirono.epg.corelib.model.movie;

/**
 * One playable content (episode) of a film: its file id, index and address, kept in the fields of
 * the client's content entity.
 */
public class Content extends com.mirono.android.client.data.model.common.Content {

	private static final long serialVersionUID = 1L;

	public String getFid() {
		return contentFileId;
	}

	public String getContentIndex() {
		return contentIndex;
	}

	public String getDownUrl() {
		return playUrl;
	}

	public String getName() {
		return name;
	}

	/**
	 * Package-private, so only this package's parsers fill it. Unknown tags are ignored, and a
	 * repeated tag overwrites the earlier value.
	 */
	void set(String tag, String value) {
		if ("fid".equals(tag)) {
			contentFileId = value;
		} else if ("contentindex".equals(tag)) {
			contentIndex = value;
		} else if ("downurl".equals(tag)) {
			playUrl = value;
		} else if ("name".equals(tag)) {
			name = value;
		}
	}
}
