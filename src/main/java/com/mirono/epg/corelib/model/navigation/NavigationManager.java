/*
 * Supplies the navigation entries. The document is refreshed into XMLHelper's store when a refresh
 * is asked for or no copy exists, then read back and parsed with FilmClassInfoParser. It also
 * extends a category address with the signed-in user's ids.
 */
package com.mirono.epg.corelib.model.navigation;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.User;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.base.BaseManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;

/**
 * The portal's navigation (main categories), kept in XMLHelper's cache and fetched again when
 * stale or when a refresh is forced. Null when neither the cache nor the portal has it.
 */
public class NavigationManager extends BaseManager {

	private static NavigationManager instance = new NavigationManager();

	private NavigationManager() {
	}

	public static NavigationManager GetInstance() {
		return instance;
	}

	public FilmClassInfo getMainCategoryList() {
		return getMainCategoryList(false);
	}

	public FilmClassInfo getMainCategoryList(boolean forceRefresh) {
		XMLHelper helper = new XMLHelper();
		if (forceRefresh || !helper.checkMainCategoryExists()) {
			helper.saveMainCategory(getPortalUrl("navigation"));
		}
		// Read whether or not the refresh above succeeded; null here means no copy is available.
		InputStream is = helper.getMainCategory();
		if (is == null) {
			return null;
		}
		FilmClassInfoParser parser = new FilmClassInfoParser();
		try {
			// setInputStream closes the stream whether parsing succeeds or not.
			parser.setInputStream(is);
			return parser.getFilmClassInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getMainCategoryList-->" + e);
			return null;
		}
	}

	/** The film list of a category for the signed-in user. */
	public String getCategoryListUrl(String filmClassUrl) {
		User user = AuthManager.GetInstance().getUser();
		// Without a user the address comes back unchanged. With one, for example uid 5, oemid 2
		// and hid 7, it gains "&uid=5&oemid=2&hid=7", which assumes filmClassUrl already holds a
		// query.
		return user == null ? filmClassUrl : filmClassUrl + "&uid=" + user.getUid()
				+ "&oemid=" + user.getOemid() + "&hid=" + user.getHid();
	}
}
