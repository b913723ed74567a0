package com.gntv.tv.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the vendor's screen-size helper. Sizes in the screens are designed for a
 * 1920x1080 screen; until init runs that size is assumed.
 */
public class DisplayManager {

	private static final int DESIGN_WIDTH = 1920;

	private static DisplayManager instance = new DisplayManager();

	private int screenWidth = DESIGN_WIDTH;
	private int screenHeight = 1080;

	public static DisplayManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/** Scales a width in design pixels to this screen. */
	public int changeWidthSize(int size) {
		return size * screenWidth / DESIGN_WIDTH;
	}
}
