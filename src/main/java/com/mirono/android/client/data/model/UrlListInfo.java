/*
 * One serializable URL list entry holding a key, its value and a display name.
 */
package com.mirono.android.client.data.model;

import java.io.Serializable;

public class UrlListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
	public String name;
}
