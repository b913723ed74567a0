/*
 * Holds the screen width, height and dpi in one process-wide instance. The setters store the
 * values as given, each is 0 until set, and only the height has a getter.
 */
package com.mirono.epg.player;

/**
 * The screen metrics the player was started on.
 */
public class MironoDisplayManager {

	private static MironoDisplayManager instance = new MironoDisplayManager();

	private int screenWidth = 0;
	private int screenHeight = 0;
	private int screenDpi = 0;

	public static MironoDisplayManager GetInstance() {
		return instance;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenDpi(int screenDpi) {
		this.screenDpi = screenDpi;
	}
}
