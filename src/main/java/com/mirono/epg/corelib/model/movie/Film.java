/*
 * Holds a listed film as raw strings. FilmListParser fills it through set, while DBManager
 * rebuilds favorites through the mid, name and image setters, so the other fields stay null for
 * films read back from the database.
 */
package com.mirono.epg.corelib.model.movie;

/**
 * A film as the portal lists it. contentType "1" marks a topic, whose films are at interfaceUrl.
 */
public class Film {
	private String mid;
	private String filmName;
	private String imgUrl;
	/**
	 * Filled only from the imgurlz tag and kept apart from imgUrl.
	 */
	private String imgUrlZ;
	private String contentType;
	private String template;
	private String interfaceUrl;
	private String relateColumnImgS;
	private String relateName;
	private String sourceUrl;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrlZ() {
		return imgUrlZ;
	}

	public String getContentType() {
		return contentType;
	}

	public String getTemplate() {
		return template;
	}

	public String getInterfaceUrl() {
		return interfaceUrl;
	}

	public String getRelateColumnImgS() {
		return relateColumnImgS;
	}

	public String getRelateName() {
		return relateName;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	/** Sets the field a response tag names. */
	public void set(String tag, String value) {
		if ("mid".equals(tag)) {
			mid = value;
		} else if ("filmname".equals(tag)) {
			filmName = value;
		} else if ("imgurl".equals(tag)) {
			imgUrl = value;
		} else if ("imgurlz".equals(tag)) {
			imgUrlZ = value;
		} else if ("contenttype".equals(tag)) {
			contentType = value;
		} else if ("template".equals(tag)) {
			template = value;
		} else if ("interfaceurl".equals(tag)) {
			interfaceUrl = value;
		} else if ("relatecolumnimgs".equals(tag)) {
			relateColumnImgS = value;
		} else if ("relatename".equals(tag)) {
			relateName = value;
		} else if ("sourceurl".equals(tag)) {
			sourceUrl = value;
		}
	}
}
