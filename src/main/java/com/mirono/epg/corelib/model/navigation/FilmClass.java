/*
 * Holds one navigation entry as raw strings. FilmClassInfoParser fills it through set, and the
 * public setters cover only the id, name and template.
 */
package com.mirono.epg.corelib.model.navigation;

/**
 * A navigation entry (channel). The template picks the screen that opens it.
 */
public class FilmClass {
	private String channelId;
	private String filmClassName;
	private String template;
	private String channelCode;
	private String filmClassUrl;
	private String mtype;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getFilmClassName() {
		return filmClassName;
	}

	public void setFilmClassName(String filmClassName) {
		this.filmClassName = filmClassName;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getFilmClassUrl() {
		return filmClassUrl;
	}

	public String getMtype() {
		return mtype;
	}

	/**
	 * Some response tags differ from the field names: "name" fills filmClassName and "url" fills
	 * filmClassUrl. Tags arrive lower-cased, unknown ones are ignored, and a repeated tag
	 * overwrites the earlier value. Package-private, so only this package's parser calls it.
	 */
	void set(String tag, String value) {
		if ("channelid".equals(tag)) {
			channelId = value;
		} else if ("name".equals(tag)) {
			filmClassName = value;
		} else if ("template".equals(tag)) {
			template = value;
		} else if ("channelcode".equals(tag)) {
			channelCode = value;
		} else if ("url".equals(tag)) {
			filmClassUrl = value;
		} else if ("mtype".equals(tag)) {
			mtype = value;
		}
	}
}
