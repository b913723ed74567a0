/*
 * Holds a film's detail as the raw strings the portal sends. DetailParser feeds every field
 * through set, and the getters return them unconverted.
 */
package com.mirono.epg.corelib.model.movie;

/**
 * A film's detail. status "1" means found; movieLevel up to 3 suits children.
 */
public class Detail {
	private String mid;
	private String name;
	private String description;
	private String imgUrl;
	/**
	 * Null when the response carries no status tag.
	 */
	private String status;
	private String message;
	/**
	 * Held as text, so any level check has to parse it; a missing movielevel tag leaves it null.
	 */
	private String movieLevel;
	private String contentUrl;
	private String mType;
	private String cdnType;
	private String cpid;
	private String ispid;
	private String coderate;
	private String mediumtype;
	private String epgid;
	private String viewType;

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getMovieLevel() {
		return movieLevel;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getMType() {
		return mType;
	}

	public String getCdnType() {
		return cdnType;
	}

	public String getCpid() {
		return cpid;
	}

	public String getIspid() {
		return ispid;
	}

	public String getCoderate() {
		return coderate;
	}

	public String getMediumtype() {
		return mediumtype;
	}

	public String getEpgid() {
		return epgid;
	}

	public String getViewType() {
		return viewType;
	}

	/**
	 * Tags arrive lower-cased, so each constant is lower case even where the field name is
	 * camel-cased (movielevel fills movieLevel, mtype fills mType). Unknown tags are ignored, and
	 * a repeated tag overwrites the earlier value. Package-private, so only this package's parsers
	 * fill a Detail.
	 */
	void set(String tag, String value) {
		if ("mid".equals(tag)) {
			mid = value;
		} else if ("name".equals(tag)) {
			name = value;
		} else if ("description".equals(tag)) {
			description = value;
		} else if ("imgurl".equals(tag)) {
			imgUrl = value;
		} else if ("status".equals(tag)) {
			status = value;
		} else if ("message".equals(tag)) {
			message = value;
		} else if ("movielevel".equals(tag)) {
			movieLevel = value;
		} else if ("contenturl".equals(tag)) {
			contentUrl = value;
		} else if ("mtype".equals(tag)) {
			mType = value;
		} else if ("cdntype".equals(tag)) {
			cdnType = value;
		} else if ("cpid".equals(tag)) {
			cpid = value;
		} else if ("ispid".equals(tag)) {
			ispid = value;
		} else if ("coderate".equals(tag)) {
			coderate = value;
		} else if ("mediumtype".equals(tag)) {
			mediumtype = value;
		} else if ("epgid".equals(tag)) {
			epgid = value;
		} else if ("viewtype".equals(tag)) {
			viewType = value;
		}
	}
}
