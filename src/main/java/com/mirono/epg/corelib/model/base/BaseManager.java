/*
 * Gives the managers one shared way to build portal request addresses from the signed-in user that
 * AuthManager holds.
 */
package com.mirono.epg.corelib.model.base;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.User;

/**
 * Base of the model managers.
 */
public abstract class BaseManager {

	protected BaseManager() {
	}

	/**
	 * A portal request for the signed-in user: the portal address, the user's ids and the action;
	 * null before sign-in.
	 */
	protected String getPortalUrl(String action) {
		User user = AuthManager.GetInstance().getUser();
		if (user == null) {
			return null;
		}
		// Values go in unencoded, and callers put extra parameters inside action. For example,
		// action "rank" yields <portal>?uid=…&oemid=…&hid=…&action=rank.
		return user.getPortal() + "?uid=" + user.getUid() + "&oemid=" + user.getOemid()
				+ "&hid=" + user.getHid() + "&action=" + action;
	}
}
