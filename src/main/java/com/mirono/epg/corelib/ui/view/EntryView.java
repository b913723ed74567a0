/*
 * Shows a focusable tile with an icon above a title and an optional "not open" status line, plus
 * an optional corner image that appears only while the tile has focus. Drawables and text come
 * either from XML attributes or from the five-argument constructor. init then builds the child
 * views from those fields, so the fields must be set before init runs. Focus changes swap the
 * icon, the text colours and the background through setFocusChanged. A click sends an optional
 * user-action report before calling the EntryViewListener.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.statistics.useraction.ActionInfo;

public class EntryView extends BaseRelativeLayout {

	private ImageView iconIV = null;
	private ImageView printIV = null;
	private TextView descTV = null;
	private TextView statusTV = null;
	private LinearLayout mainLayout = null;
	private Drawable icon_nomral_drawable = null;
	private Drawable icon_focused_drawable = null;
	private Drawable print_drawable = null;
	/**
	 * Read only while the views are built, to set the status line's first visibility; setClose
	 * changes the visibility without updating this field.
	 */
	private boolean isClose = false;
	private int textResId = 0;
	/**
	 * Defaults to -1; this class only stores and returns it.
	 */
	private int key = -1;
	private EntryViewListener entryViewListener = null;
	private ActionInfo.Epg userActionReportInfo = null;

	public EntryView(Context context) {
		super(context);
		init();
	}

	public EntryView(Context context, Drawable print_drawable,
			Drawable icon_nomral_drawable, Drawable icon_focused_drawable,
			int textResId) {
		super(context);
		this.icon_nomral_drawable = icon_nomral_drawable;
		this.icon_focused_drawable = icon_focused_drawable;
		this.print_drawable = print_drawable;
		this.textResId = textResId;
		init();
	}

	public EntryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.EntryView);
		icon_nomral_drawable = tArray.getDrawable(R.styleable.EntryView_icon);
		icon_focused_drawable = tArray.getDrawable(R.styleable.EntryView_iconFocused);
		// Without an iconFocused attribute the normal icon is read again, so the focused state
		// still shows an icon.
		if (icon_focused_drawable == null) {
			icon_focused_drawable = tArray.getDrawable(R.styleable.EntryView_icon);
		}
		print_drawable = tArray.getDrawable(R.styleable.EntryView_print);
		isClose = tArray.getBoolean(R.styleable.EntryView_close, false);
		textResId = tArray.getResourceId(R.styleable.EntryView_title, 0);
		tArray.recycle();
		init();
	}

	public EntryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void execGc() {

	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	public void setEntryViewListener(EntryViewListener entryViewListener) {
		this.entryViewListener = entryViewListener;
	}

	public void setUserActionReportInfo(ActionInfo.Epg userActionReportInfo) {
		this.userActionReportInfo = userActionReportInfo;
	}

	/**
	 * statusTV is created in initDown, so this works only after construction, which every
	 * constructor completes by calling init.
	 */
	public void setClose(boolean isClose) {
		if (isClose) {
			statusTV.setVisibility(LinearLayout.VISIBLE);
		} else {
			statusTV.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Only the visible views change; icon_nomral_drawable is kept, so the next focus change puts
	 * the constructor's icon back.
	 */
	public void setImageText(int textResId, int imageResId) {
		descTV.setText(textResId);
		iconIV.setImageResource(imageResId);
	}

	private void init() {
		this.setFocusable(true);
		this.setClickable(true);
		this.setFocusableInTouchMode(true);
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener a click does nothing, not even the report; the "enter" report
				// is sent before the listener runs.
				if (entryViewListener != null) {
					if (userActionReportInfo != null) {
						UserActionReportManager.GetInstance().report(
								userActionReportInfo, "enter");
					}
					entryViewListener.onClick();
				}
			}
		});

		// The corner image is built only when a print drawable exists; setFocusChanged checks the
		// same field before touching printIV, which stays null otherwise.
		if (print_drawable != null) {
			printIV = new ImageView(mContext);
			RelativeLayout.LayoutParams bgiv_params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bgiv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bgiv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Placed at the bottom-right with a 12 px right margin, and hidden until the tile
			// gains focus.
			bgiv_params.setMargins(0, 0, 12, 0);
			printIV.setLayoutParams(bgiv_params);
			printIV.setImageDrawable(print_drawable);
			printIV.setVisibility(View.INVISIBLE);
			this.addView(printIV);
		}
		this.setBackgroundResource(R.drawable.cs_uicore_entryview_default);

		RelativeLayout.LayoutParams mainLayout_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout = new LinearLayout(mContext);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainLayout_params);
		mainLayout.setGravity(Gravity.CENTER);
		// mainLayout is added after printIV, so it draws on top of the corner image; initUp and
		// initDown then fill it from top to bottom.
		this.addView(mainLayout);
		initUp();
		initDown();
	}

	private void initUp() {
		LinearLayout.LayoutParams iconiv_params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconIV = new ImageView(mContext);
		iconIV.setImageDrawable(icon_nomral_drawable);
		iconIV.setLayoutParams(iconiv_params);
		mainLayout.addView(iconIV);
	}

	private void initDown() {
		LinearLayout.LayoutParams desctv_params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		descTV = new TextView(mContext);
		descTV.setTextColor(EpgColor.buttonTextColorFocused);
		descTV.setTextSize(EpgFontManager.GetInstance().getContentSize());
		descTV.setLayoutParams(desctv_params);
		// A resource id of 0 means no title was given, so the text stays empty instead of setText
		// failing on a missing resource.
		if (textResId != 0) {
			descTV.setText(textResId);
		}
		mainLayout.addView(descTV);

		LinearLayout.LayoutParams statustv_params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		statusTV = new TextView(mContext);
		statusTV.setTextColor(EpgColor.buttonTextColorDefault);
		statusTV.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		statusTV.setLayoutParams(statustv_params);
		statusTV.setText(R.string.cs_uicoret_entryview_temporary_not_open);
		if (isClose) {
			statusTV.setVisibility(LinearLayout.VISIBLE);
		} else {
			statusTV.setVisibility(LinearLayout.GONE);
		}
		mainLayout.addView(statusTV);
	}

	/**
	 * Applies the focused look (focused icon, Focused1 text colours, nav-focused background,
	 * corner image shown) or restores the normal one; onFocusChanged calls it on every real focus
	 * change.
	 */
	public void setFocusChanged(boolean gainFocus) {
		if (gainFocus) {
			iconIV.setImageDrawable(icon_focused_drawable);
			descTV.setTextColor(EpgColor.buttonTextColorFocused1);
			statusTV.setTextColor(EpgColor.buttonTextColorFocused1);
			this.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			if (print_drawable != null)
				printIV.setVisibility(View.VISIBLE);
		} else {
			descTV.setTextColor(EpgColor.buttonTextColorFocused);
			iconIV.setImageDrawable(icon_nomral_drawable);
			statusTV.setTextColor(EpgColor.buttonTextColorDefault);
			this.setBackgroundResource(R.drawable.cs_uicore_entryview_default);
			if (print_drawable != null)
				printIV.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// The look is switched before super runs, so focus listeners called from super already see
		// the new state.
		setFocusChanged(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public interface EntryViewListener {
		public void onClick();
	}
}
