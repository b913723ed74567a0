/*
 * Holds the app's colours as int constants in ARGB form; each starts with 0xFF, so all are fully
 * opaque and can go straight to setTextColor or a ColorStateList.
 */
package com.mirono.epg.corelib.ui.common;

/**
 * The app's text and background colours (ARGB).
 */
public class EpgColor {

	/** Dim text: unfocused items, status lines. */
	public static final int buttonTextColorDefault = 0xFF949494;
	/** Main bright text, and the selected navigation item. */
	public static final int buttonTextColorFocused = 0xFFFFFFFF;
	/** Text on the focus highlight. */
	public static final int buttonTextColorFocused1 = 0xFF1A1A1A;
	/** Plain backgrounds used in low-memory mode instead of decoded pictures. */
	public static final int mainBg = 0xFF101A2E;
	public static final int menuBg = 0xFF1C2A44;
	public static final int singleLineBg = 0xFF16223A;
}
