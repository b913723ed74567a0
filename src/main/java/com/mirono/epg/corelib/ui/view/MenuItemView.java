/*
 * Builds a horizontal row of an ImageView and a TextView in the constructor; onFocusChanged then
 * swaps the icon, text colour and background, so the tile's look follows focus alone.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

/**
 * A focusable icon and label tile of a menu or tab column; focus swaps in the focused icon and
 * the highlight.
 */
public class MenuItemView extends BaseLinearLayout {

	private Drawable icon = null;
	private Drawable iconFocused = null;
	private ImageView iconIV = null;
	private TextView textTV = null;

	/**
	 * @param space
	 *            gap in pixels between the icon and the label
	 */
	public MenuItemView(Context context, Drawable icon, Drawable iconFocused, int space) {
		super(context);
		this.icon = icon;
		this.iconFocused = iconFocused;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Clickable and focusable in touch mode so both remote and touch input can select it.
		setClickable(true);
		// space pads both sides of the row and, below, the gap before the label.
		setPadding(space, 0, space, 0);

		iconIV = new ImageView(context);
		iconIV.setImageDrawable(icon);
		addView(iconIV);

		textTV = new TextView(context);
		// The size is read once here, so items built before EpgFontManager.init() keep its default
		// size.
		textTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		textTV.setTextColor(EpgColor.buttonTextColorFocused);
		textTV.setPadding(space, 0, 0, 0);
		addView(textTV);
	}

	public void setText(String text) {
		textTV.setText(text);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Calling super first keeps the normal focus handling before the restyling.
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// Without a focused icon the normal one stays.
			iconIV.setImageDrawable(iconFocused != null ? iconFocused : icon);
			textTV.setTextColor(EpgColor.buttonTextColorFocused1);
			setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
		} else {
			iconIV.setImageDrawable(icon);
			textTV.setTextColor(EpgColor.buttonTextColorFocused);
			// Resource 0 removes the background.
			setBackgroundResource(0);
		}
	}

	@Override
	public void execGc() {
	}
}
