/*
 * Serializable URL configuration made of a version, an ordered list of key, value and name
 * entries, and a separate string-to-string map of entry URLs.
 */
package com.mirono.android.client.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UrlInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String version;
	public ArrayList<UrlListInfo> urllist;
	public HashMap<String, String> entryUrlMap;
}
