/*
 * Serializable controller message carrying a type and value. It also carries optional paging,
 * category, playback progress, screenshot and pointer coordinate fields, all strings except the
 * requestSubCategory flag. toString renders the message on one line.
 */
package com.mirono.android.client.data.model.controller;

import java.io.Serializable;

public class ControllerMsg implements Serializable {
	private static final long serialVersionUID = 2224099064352405983L;
	public String type;
	public String value;
	public String body;
	public String pageIndex;
	public String pageSize;
	public String categoryId;
	public String controllerIp;
	public String currentPostion;
	public String totalProgress;
	/**
	 * This is the only primitive field, so it reads false rather than null when unset.
	 */
	public boolean requestSubCategory;
	public String hid;
	public String parentCategoryId;
	public String categoryUrl;
	public String coordX;
	public String coordY;
	public String screenX;
	public String screenY;
	public String offsetX;
	public String offsetY;
	public String offsetX0;
	public String offsetY0;
	public String offsetX1;
	public String offsetY1;
	public String coordX0;
	public String coordY0;
	public String coordX1;
	public String coordY1;
	public String screenShotsType;
	public String targerName;

	@Override
	public String toString() {
		// Lists the fields in declaration order through screenShotsType and leaves out targerName.
		// A new object prints null for each string and false for requestSubCategory. The last
		// label has a space before its comma and another before the closing bracket.
		return "ControllerMsg [type=" + type + ", value=" + value + ", body="
				+ body + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize
				+ ", categoryId=" + categoryId + ", controllerIp="
				+ controllerIp + ", currentPostion=" + currentPostion
				+ ", totalProgress=" + totalProgress + ", requestSubCategory="
				+ requestSubCategory + ", hid=" + hid
				+ ", parentCategoryId=" + parentCategoryId + ", categoryUrl="
				+ categoryUrl + ", coordX=" + coordX + ", coordY=" + coordY
				+ ", screenX=" + screenX + ", screenY=" + screenY
				+ ", offsetX=" + offsetX + ", offsetY=" + offsetY
				+ ", offsetX0=" + offsetX0 + ", offsetY0=" + offsetY0
				+ ", offsetX1=" + offsetX1 + ", offsetY1=" + offsetY1
				+ ", coordX0=" + coordX0 + ", coordY0=" + coordY0
				+ ", coordX1=" + coordX1 + ", coordY1=" + coordY1
				+ " , screenShotsType=" + screenShotsType + " ]";
	}
}
