/*
 * Shows one vertical digit picker for a child-lock code. The current digit sits in the middle,
 * with the digit before it above and the digit after it below, wrapping between 9 and 0. D-pad up,
 * D-pad down and a click on the middle label each set centerNum and then call setNum, which works
 * out the neighbours and refreshes all three labels. Focus on the whole view restyles only the
 * middle label, and getContent reads the digit back as text.
 */
package com.mirono.epg.view.movies.account.childlock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class ChildLockItemView extends BaseLinearLayout {

	/**
	 * The labels are added in init in top, center, bottom order, so they stack that way in the
	 * vertical layout.
	 */
	private TextView topTV = null;
	private TextView centerTV = null;
	private TextView bottomTV = null;
	/**
	 * Digits shown in the three labels; setNum keeps topNum and bottomNum as the wrapped
	 * neighbours of centerNum.
	 */
	private int topNum = 0;
	private int centerNum = 0;
	private int bottomNum = 0;

	public ChildLockItemView(Context context) {
		super(context);
		init(context);
	}

	public ChildLockItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChildLockItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Returns the label text, not centerNum; setNum keeps the two in step, so digit 7 gives "7".
	 */
	public String getContent() {
		return centerTV.getText().toString();
	}

	/**
	 * Works out the neighbours with wrap-around: 5 gives 4 and 6, 0 gives 9 and 1, and 9 gives 8
	 * and 0. A centerNum outside 0 to 9 leaves topNum and bottomNum unchanged, but all three
	 * labels are still rewritten.
	 */
	private void setNum() {
		if (centerNum > 0 && centerNum < 9) {
			topNum = centerNum - 1;
			bottomNum = centerNum + 1;
		} else if (centerNum == 0) {
			topNum = 9;
			bottomNum = centerNum + 1;
		} else if (centerNum == 9) {
			topNum = centerNum - 1;
			bottomNum = 0;
		}
		topTV.setText(topNum+"");
		centerTV.setText(centerNum+"");
		bottomTV.setText(bottomNum+"");
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 9;

		LinearLayout.LayoutParams params_center = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_center.weight = 6;

		LinearLayout.LayoutParams params_hint = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Top and bottom labels share these weight-8 params, and the center label uses the
		// weight-6 params.
		params_hint.weight = 8;
		topTV = new TextView(context);
		topTV.setLayoutParams(params_hint);
		topTV.setGravity(Gravity.CENTER);
		topTV.setTextColor(EpgColor.buttonTextColorFocused);
		topTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		addView(topTV);
		centerTV = new TextView(context);
		centerTV.setLayoutParams(params_center);
		centerTV.setGravity(Gravity.CENTER);
		centerTV.setTextColor(EpgColor.buttonTextColorFocused);
		centerTV.setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
		centerTV.setPadding(30, 15, 30, 15);
		centerTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		centerTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click moves forward in the same way as D-pad down, so 9 becomes 0.
				centerNum=bottomNum;
				setNum();
			}
		});
		addView(centerTV);
		bottomTV = new TextView(context);
		bottomTV.setLayoutParams(params_hint);
		bottomTV.setGravity(Gravity.CENTER);
		bottomTV.setTextColor(EpgColor.buttonTextColorFocused);
		bottomTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		addView(bottomTV);
		// Called last because setNum writes to all three labels, which must exist by then; with
		// the initial centerNum of 0 it shows 9, 0, 1.
		setNum();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			centerTV.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			centerTV.setTextColor(EpgColor.buttonTextColorFocused1);
		} else {
			centerTV.setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
			centerTV.setTextColor(EpgColor.buttonTextColorFocused);
		}
		// Padding is set again after each background swap, because setting a background resource
		// can replace padding with the drawable's own.
		centerTV.setPadding(30, 15, 30, 15);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up and down are always consumed and return true; other keys go to the parent's handling.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up moves to the previous digit, so 0 becomes 9.
			centerNum=topNum;
			setNum();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			centerNum=bottomNum;
			setNum();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void execGc() {

	}
}
