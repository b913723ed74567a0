/*
 * A centred, single-line text label for a search condition, whose background and text colour
 * follow one of four selected/focused states. setStates stores the state and restyles the view at
 * once. The focus and display setters only store a flag and request a redraw. The index is a
 * position that the caller sets and reads back.
 */
package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.common.EpgColor;

public class ConditionItemView extends TextView {
	public ConditionItemView(Context context) {
		super(context);
		init(context);
	}

	public ConditionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConditionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Bitmap displayBitmap = null;
	/**
	 * refresh is not run until setStates is called, so a new view keeps the white-on-transparent
	 * look from init and not this state's styling.
	 */
	private CurrentState currentStatue = CurrentState.unselected_noFocus;
	private Bitmap undisplayBitmap = null;
	private boolean isFocus = false;
	private boolean isDisplay = false;
	private int index;

	public void setStates(CurrentState currentState) {
		currentStatue = currentState;
		this.refresh();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
		this.invalidate();
	}

	public void setDisplay(boolean isDisplay) {
		this.isDisplay = isDisplay;
		this.invalidate();
	}

	private void init(Context context) {
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setGravity(Gravity.CENTER);
		this.setSingleLine(true);
	}

	private void refresh() {
		// Both focused states get the same drawable and text colour, so selection only shows when
		// the view has no focus: grey text when unselected, white when selected.
		switch (currentStatue) {
		// 未被选中-无焦点
		case unselected_noFocus:
			this.setBackgroundResource(R.drawable.cs_navigation_find_focus);
			this.setTextColor(Color.parseColor("#949494"));
			break;
		case unselected_haFocus:
			this.setBackgroundResource(R.drawable.cs_btn_focus);
			this.setTextColor(EpgColor.buttonTextColorFocused1);
			break;
		case selected_noFocus:
			this.setBackgroundResource(R.drawable.cs_navigation_find_focus);
			this.setTextColor(Color.WHITE);
			break;
		case selected_hasFocus:
			this.setBackgroundResource(R.drawable.cs_btn_focus);
			this.setTextColor(EpgColor.buttonTextColorFocused1);
			break;
		}
	}

	public enum CurrentState {
		// 未被选中--无焦点
		unselected_noFocus,
		// 未被选中--有焦点
		unselected_haFocus,
		// 被选中--无焦点
		selected_noFocus,
		// 被选中--有焦点
		selected_hasFocus
	}

}
