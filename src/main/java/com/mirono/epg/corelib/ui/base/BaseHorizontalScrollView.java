/*
 * Stores the constructing context in mContext for subclasses and makes each subclass implement
 * execGc(); all three constructors forward to HorizontalScrollView unchanged.
 */
package com.mirono.epg.corelib.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Base of the corelib views: keeps the context and lets a screen free what the view loaded.
 */
public abstract class BaseHorizontalScrollView extends HorizontalScrollView {

	/**
	 * The context the view was built with, protected so subclasses can use it after super()
	 * returns.
	 */
	protected Context mContext;

	public BaseHorizontalScrollView(Context context) {
		super(context);
		mContext = context;
	}

	public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BaseHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Frees what the view holds (bitmaps, lists).
	 */
	public abstract void execGc();
}
