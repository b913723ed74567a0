/*
 * Applies one look in every constructor through init(): the btn_select background, a
 * focus-dependent text colour, the shared button text size and focusability in touch mode too.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

import com.mirono.epg.corelib.ui.R;

/**
 * A focusable TV button: highlight background and dark text when focused, bright text otherwise.
 */
public class EpgButton extends Button {

	public EpgButton(Context context) {
		super(context);
		init();
	}

	public EpgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EpgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.btn_select);
		// States match in order: the focused entry comes first, because the empty set matches
		// every state, and placed first it would win always.
		setTextColor(new ColorStateList(new int[][] {
				{ android.R.attr.state_focused }, {} }, new int[] {
				EpgColor.buttonTextColorFocused1, EpgColor.buttonTextColorFocused }));
		setTextSize(EpgFontManager.GetInstance().getButtonSize());
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
}
