/*
 * Vertical bar of three text items, moved through with D-pad up and down inside one focusable
 * view. The bar itself holds focus, and currentIndex marks which item is highlighted. Focus
 * changes and key presses switch each item's background through setFocused. Moving the highlight
 * reports the new index to an optional BarViewListener, and a press past the first or last item
 * goes to the parent's key handling.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class BarView extends LinearLayout {
	
	private BarItemView[] itemViews=null;
	/**
	 * Label for each item by index; init reads one per item, so this array needs at least
	 * ITEM_SIZE entries.
	 */
	private String[] titles={"1","2","3"};
	private int ITEM_SIZE=3;
	/**
	 * Index of the highlighted item; init sets it to 0, and onKeyDown keeps it within 0 to
	 * ITEM_SIZE-1.
	 */
	private int currentIndex=-1;
	
	public BarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BarView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOrientation(LinearLayout.VERTICAL);
		currentIndex=0;
		itemViews=new BarItemView[ITEM_SIZE];
		LinearLayout.LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for(int i=0;i<ITEM_SIZE;i++)
		{
			itemViews[i]=new BarItemView(getContext());
			itemViews[i].setText(titles[i]);
			itemViews[i].setLayoutParams(params);
			addView(itemViews[i]);
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			// Only the current item changes, so the highlight comes back on the same item when the
			// bar regains focus.
			itemViews[currentIndex].setFocused(true);
		}else{
			itemViews[currentIndex].setFocused(false);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// At index 0 the key is not handled here and goes to the parent, which may, for
			// example, move focus out of the bar.
			if (currentIndex>0) {
				itemViews[currentIndex].setFocused(false);
				// The old item is cleared first, then the pre-decrement highlights the new one:
				// from index 2 the highlight moves to 1, and the listener receives 1.
				itemViews[--currentIndex].setFocused(true);
				if (barViewListener!=null) {
					barViewListener.onClick(currentIndex);
				}
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// The bound is ITEM_SIZE-1, so with three items index 2 is the last step down.
			if (currentIndex<ITEM_SIZE-1) {
				itemViews[currentIndex].setFocused(false);
				itemViews[++currentIndex].setFocused(true);
				if (barViewListener!=null) {
					barViewListener.onClick(currentIndex);
				}
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	/**
	 * The highlight is driven by setFocused swapping drawables, not by real view focus on the
	 * item.
	 */
	class BarItemView extends TextView{

		public BarItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public BarItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public BarItemView(Context context) {
			super(context);
			init();
		}
		
		private void init(){
			setGravity(Gravity.CENTER);
			setTextColor(EpgColor.buttonTextColorFocused);
			setTextSize(EpgFontManager.GetInstance().getButtonSize());
			setBackgroundResource(R.drawable.cs_interacttion_bar_normal);
		}
		
		public void setFocused(boolean isFocuesed){
			if (isFocuesed) {
				setBackgroundResource(R.drawable.cs_interacttion_bar_focus);
			}else{
				setBackgroundResource(R.drawable.cs_interacttion_bar_normal);
			}
		}
	}
	
	private BarViewListener barViewListener=null;
	
	public void setBarViewListener(BarViewListener barViewListener){
		this.barViewListener=barViewListener;
	}
	
	/**
	 * onClick fires when a key press moves the highlight, not on a click, and receives the new
	 * index.
	 */
	public interface BarViewListener{
		public void onClick(int index);
	}
}
