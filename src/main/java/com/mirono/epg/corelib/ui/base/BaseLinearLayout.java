/*
 * Stores the constructing context in mContext and requires execGc() from subclasses; the
 * constructors otherwise forward to LinearLayout unchanged.
 */
package com.mirono.epg.corelib.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the corelib views: keeps the context and lets a screen free what the view loaded.
 */
public abstract class BaseLinearLayout extends LinearLayout {

	/**
	 * Assigned right after super(), so subclass constructors already see it in their init code, as
	 * EditView does.
	 */
	protected Context mContext;

	public BaseLinearLayout(Context context) {
		super(context);
		mContext = context;
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Frees what the view holds (bitmaps, lists).
	 */
	public abstract void execGc();
}
