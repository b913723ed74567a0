/*
 * Serializable holder of five public string fields; toString prints only sid, filmmid and
 * playTime, under the label DeviceInfo.
 */
package com.mirono.android.client.data.model.transscreen;

import java.io.Serializable;

public class ContentMsg implements Serializable{

	private static final long serialVersionUID = 3146631818633956987L;
	
	public String sid;
	public String filmmid;
	public String playTime;
	public String videoType;
	public String filmName;
	
	@Override
	public String toString() {
		return "DeviceInfo [sid=" + sid + ", filmmid=" + filmmid + ", playTime="
				+ playTime + "]";
	}

}
