/*
 * Builds one focusable TextView per play item in a vertical LinearLayout inside this ScrollView. A
 * click on a line reports that line's list index to the ItemSelectedListener, and show makes the
 * list visible with focus on the current line.
 */
package com.mirono.epg.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The play list over the player: one line per item; choosing one reports its index.
 */
public class MironoPlayerListView extends ScrollView {

	public interface ItemSelectedListener {
		void onItemSelected(int selectedIndex);
	}

	private final LinearLayout list;
	private ItemSelectedListener listener = null;

	public MironoPlayerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xCC101A2E);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		addView(list);
	}

	public void setOnItemSelectedListener(ItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setItems(List<PlayItem> items, int currentIndex) {
		// Every call rebuilds all lines, so each line's index matches the list passed most
		// recently.
		list.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			// A final copy per pass, so each click listener reports its own line's index rather
			// than the loop's last value.
			final int index = i;
			PlayItem item = items.get(i);
			final TextView line = new TextView(getContext()) {
				@Override
				protected void onFocusChanged(boolean focused, int direction, Rect previous) {
					super.onFocusChanged(focused, direction, previous);
					// A focused line turns amber with dark text. Losing focus gives white text on
					// a cleared background.
					setBackgroundColor(focused ? 0xFFFFB300 : 0);
					setTextColor(focused ? 0xFF1A1A1A : 0xFFFFFFFF);
				}
			};
			// The episode name comes first; the film name is used when the item has no episode
			// name.
			line.setText(item.getContentName() != null ? item.getContentName() : item.getFilmName());
			// The item passed as current starts in amber.
			line.setTextColor(index == currentIndex ? 0xFFFFB300 : 0xFFFFFFFF);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setPadding(24, 12, 24, 12);
			line.setFocusable(true);
			line.setFocusableInTouchMode(true);
			line.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemSelected(index);
					}
				}
			});
			list.addView(line);
		}
	}

	/** Shows the list with the current item focused. */
	public void show(int currentIndex) {
		setVisibility(View.VISIBLE);
		// An index outside the built lines just shows the list, without moving focus.
		if (currentIndex >= 0 && currentIndex < list.getChildCount()) {
			list.getChildAt(currentIndex).requestFocus();
		}
	}
}
