/*
 * Result of ContentInfoParser: the header status and the single content. The content stays null
 * when the response has no content element.
 */
package com.mirono.epg.corelib.model.movie;

public class ContentInfo {
	private String status;
	private Content content;

	public String getStatus() {
		return status;
	}

	void setStatus(String status) {
		this.status = status;
	}

	public Content getContent() {
		return content;
	}

	void setContent(Content content) {
		this.content = content;
	}
}
