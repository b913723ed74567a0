/*
 * Builds a vertical, right-aligned column of MenuItemView tabs from three XML resource arrays
 * (names, icons, focused icons) given as attributes, and reports the chosen tab's index to a
 * CardTabViewListener. The attribute constructor must fill cardNames and both drawable arrays
 * before init runs, because init sizes and fills the column from them. The other two constructors
 * leave ITEM_SIZE at 0, so their column stays empty. With isFocused set, moving focus onto a tab
 * reports it; otherwise only a click does.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gntv.tv.common.utils.DisplayManager;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;

public class CardTabView extends BaseLinearLayout {
	private MenuItemView[] items = null;
	private int ITEM_SIZE = 0;
	private String[] cardNames = null;
	private Drawable[] cardIconDrawables = null;
	private Drawable[] cardIconFocusedDrawables = null;
	private int cardNameresId = 0;
	private int cardIconId = 0;
	private int cardIconFocusedId = 0;
	private boolean isFocused = false;

	private CardTabViewListener cardTabViewListener = null;

	public CardTabView(Context context) {
		super(context);
		init();
	}

	public CardTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.CardTabView);
		cardNameresId = tArray.getResourceId(R.styleable.CardTabView_cardName, 0);
		cardIconId = tArray.getResourceId(R.styleable.CardTabView_cardIcon, 0);
		cardIconFocusedId = tArray.getResourceId(R.styleable.CardTabView_cardIconFocused, 0);
		isFocused = tArray.getBoolean(R.styleable.CardTabView_isFocused, false);
		tArray.recycle();

		// The name array fixes ITEM_SIZE; both icon arrays need at least that many entries, since
		// buildArray reads indices 0 to ITEM_SIZE - 1.
		cardNames = getResources().getStringArray(cardNameresId);
		ITEM_SIZE = cardNames.length;

		TypedArray cardIconDrawablesTA = getResources().obtainTypedArray(
				cardIconId);
		cardIconDrawables = new Drawable[ITEM_SIZE];
		buildArray(cardIconDrawables, cardIconDrawablesTA);

		TypedArray cardIconFocusedDrawablesTA = getResources()
				.obtainTypedArray(cardIconFocusedId);
		cardIconFocusedDrawables = new Drawable[ITEM_SIZE];
		buildArray(cardIconFocusedDrawables, cardIconFocusedDrawablesTA);
		init();
	}

	public CardTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setCardTabViewListener(CardTabViewListener cardTabViewListener) {
		this.cardTabViewListener = cardTabViewListener;
	}

	@Override
	public void execGc() {

	}

	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.RIGHT);

		items = new MenuItemView[ITEM_SIZE];
		// Each tab is an eighth of the screen height, e.g. 1080 / 8 = 135 px; all tabs share this
		// one LayoutParams object.
		int height = DisplayManager.GetInstance().getScreenHeight() / 8;
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		for (int i = 0; i < ITEM_SIZE; i++) {
			items[i] = new MenuItemView(mContext, cardIconDrawables[i],
					cardIconFocusedDrawables[i], 20);
			// The view id equals the tab index, and both listeners pass that id back as the
			// position.
			items[i].setId(i);
			items[i].setLayoutParams(p);
			items[i].setText(cardNames[i]);
			if (isFocused) {
				// in focus mode, gaining focus acts as a click
				items[i].setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							if (cardTabViewListener != null) {
								cardTabViewListener.OnItemClick(v.getId());
							}
						}
					}
				});
			} else {
				items[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (cardTabViewListener != null) {
							cardTabViewListener.OnItemClick(v.getId());
						}
					}
				});
			}
			// Pointing the last tab's down focus at its own id keeps focus from leaving the column
			// downward.
			if (i == ITEM_SIZE - 1) {
				items[i].setNextFocusDownId(i);
			}
			this.addView(items[i]);
		}
	}

	public interface CardTabViewListener {
		public void OnItemClick(int position);
	}

	/**
	 * Recycles the TypedArray after reading it, so the caller must not use it again.
	 */
	private void buildArray(Drawable[] drawable, TypedArray typedArray) {
		for (int i = 0; i < ITEM_SIZE; i++) {
			drawable[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();
	}

}
