/*
 * One shared instance holds four text sizes; they start at fixed defaults and are replaced when
 * init() runs, so reads before init get the defaults.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.res.Resources;

import com.gntv.tv.common.utils.DisplayManager;

/**
 * The app's text sizes in sp, worked out once from the screen width (designed for 1920 pixels).
 */
public class EpgFontManager {

	private static EpgFontManager instance = new EpgFontManager();

	private int titleSize = 20;
	private int contentSize = 16;
	private int buttonSize = 16;
	private int updateSize = 12;

	public static EpgFontManager GetInstance() {
		return instance;
	}

	/** Runs after DisplayManager.init: sizes in design pixels scaled to the screen, as sp. */
	public void init() {
		// scaledDensity includes the user's font scale, so dividing by it keeps the final pixel
		// size fixed whatever that setting.
		float density = Resources.getSystem().getDisplayMetrics().scaledDensity;
		titleSize = toSp(40, density);
		contentSize = toSp(32, density);
		buttonSize = toSp(32, density);
		updateSize = toSp(24, density);
	}

	private int toSp(int designPixels, float density) {
		// The DisplayManager result is divided by scaledDensity, rounded and kept at least 1; if
		// it returns 60 at density 1.5, the size is 40 sp.
		return Math.max(1, Math.round(DisplayManager.GetInstance().changeWidthSize(designPixels)
				/ density));
	}

	public int getTitleSize() {
		return titleSize;
	}

	public int getContentSize() {
		return contentSize;
	}

	public int getButtonSize() {
		return buttonSize;
	}

	public int getUpdateSize() {
		return updateSize;
	}
}
