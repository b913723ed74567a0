/*
 * Checks play rights against the account server. getPlayCheckInfoUrl builds the check address from
 * AuthManager's URL list, and getPlayInfo fetches that address and parses it into a PlayInfo.
 */
package com.mirono.epg.corelib.model.play;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.UrlList;
import com.gntv.tv.common.utils.LogUtil;

/**
 * Play rights: the account server says under which product, if any, the user may play a content.
 */
public class PlayManager {

	/** How a content is to be played. */
	public enum PlayType {
		/** The user holds a product for it. */
		PLAY,
		/** It has to be bought first. */
		CHARGE
	}

	private static PlayManager instance = new PlayManager();

	public static PlayManager GetInstance() {
		return instance;
	}

	/** Never null: without an answer there is no current product. */
	public PlayInfo getPlayInfo(String mid, String fid, String contentIndex, String mtype,
			String cdnType, String cpid) {
		// contentIndex is sent as the sid parameter, and cdntype and cpid follow the four check
		// parameters; no value is encoded. For example, mid 9, fid 4, index 1 and mtype 2 add
		// "&action=playcheck&mid=9&fid=4&sid=1&mtype=2&cdntype=…&cpid=…".
		String url = getPlayCheckInfoUrl(mid, fid, contentIndex, mtype) + "&cdntype=" + cdnType
				+ "&cpid=" + cpid;
		PlayInfoParser parser = new PlayInfoParser();
		try {
			parser.setUrl(url);
			return parser.getPlayInfo();
		} catch (Exception e) {
			LogUtil.d("PlayManager-->getPlayInfo-->" + e);
			// A failed request gives an empty PlayInfo, whose product is null just as for a
			// content that must be bought.
			return new PlayInfo();
		}
	}

	/** The account server's play-right check for a content. */
	public String getPlayCheckInfoUrl(String mid, String fid, String sid, String mtype) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return (urlList == null ? null : urlList.getAccount()) + "&action=playcheck&mid=" + mid
				+ "&fid=" + fid + "&sid=" + sid + "&mtype=" + mtype;
	}
}
