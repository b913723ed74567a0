/*
 * Builds a grid of MovieItemView tiles between a left arrow and a right arrow, sized from the
 * itemSize attribute, and keeps the page number and page count that the owner passes in. It does
 * not page data itself. The arrows and the edge keys only ask the listener for another page
 * through onGotoPage, and the owner answers with setData and setPageInfo. A click becomes
 * onItemSelected with the tile's index, or toggles the tile's selection while editable is on.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.ID;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of film tiles in two rows, with arrows to the previous and next page. The attribute
 * itemSize (index 0 of R.styleable.MovieView) sets the tiles a page holds, displayArrow (index 1)
 * whether the arrows show. Choosing a tile reports its index on the page; while the list is being
 * edited, choosing a tile selects or unselects it instead.
 */
public class MovieView extends BaseLinearLayout {

	/**
	 * This is read from the layout attribute before init runs; the one-argument constructor keeps
	 * 10.
	 */
	private int ITEM_SIZE = 10;
	private boolean displayArrow = true;
	private MovieItemView[] itemViews = null;
	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
	private int pageIndex = 1;
	private int pageCount = 1;
	private boolean editable = false;
	private MovieViewListener movieViewListener = null;

	public MovieView(Context context) {
		super(context);
		init();
	}

	public MovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieView);
		ITEM_SIZE = a.getInt(R.styleable.MovieView_itemSize, ITEM_SIZE);
		displayArrow = a.getBoolean(R.styleable.MovieView_displayArrow, displayArrow);
		a.recycle();
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The arrows are added around the rows container, so the child order is left arrow, rows,
		// right arrow.
		leftArrow = arrow(ID.MovieView.LEFT_ARROW_ID, R.drawable.cs_uicore_movie_view_arrow_left, -1);
		LinearLayout rows = new LinearLayout(mContext);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		rightArrow = arrow(ID.MovieView.RIGHT_ARROW_ID, R.drawable.cs_uicore_movie_view_arrow_right, 1);
		// Columns are half the tiles, rounded up. For example, 10 tiles give 5 columns in 2 rows.
		// 7 tiles give 4 columns, with indexes 0-3 in the first row and 4-6 in the second, and the
		// last cell left empty.
		int columns = (ITEM_SIZE + 1) / 2;
		itemViews = new MovieItemView[ITEM_SIZE];
		// A new row starts while its first index is still below ITEM_SIZE, so two or more tiles
		// always make two rows and a single tile makes one.
		for (int r = 0; r * columns < ITEM_SIZE; r++) {
			LinearLayout row = new LinearLayout(mContext);
			rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			for (int c = 0; c < columns && r * columns + c < ITEM_SIZE; c++) {
				// index is fixed for each tile, so the click and key listeners know which slot
				// they belong to.
				final int index = r * columns + c;
				itemViews[index] = new MovieItemView(mContext);
				itemViews[index].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						choose(index);
					}
				});
				itemViews[index].setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						return pageKey(index, keyCode, event);
					}
				});
				row.addView(itemViews[index], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
		}
		// This hides every tile and both arrows until real data and page info arrive.
		setData(null);
		setPageInfo(1, 1);
	}

	private ImageView arrow(int id, int drawable, final int step) {
		ImageView arrow = new ImageView(mContext);
		arrow.setId(id);
		arrow.setImageResource(drawable);
		arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// step is -1 for the left arrow and 1 for the right; gotoPage ignores a page that
				// is out of range.
				gotoPage(pageIndex + step);
			}
		});
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return arrow;
	}

	/** Left on a tile of the first column and right on one of the last column turn the page. */
	private boolean pageKey(int index, int keyCode, KeyEvent event) {
		// Only key-down turns a page, so one press moves one page and the key-up is passed on.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		int columns = (ITEM_SIZE + 1) / 2;
		// With 5 columns, indexes 0 and 5 form the first column. Pressing left there on page 2
		// asks for page 1 and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index % columns == 0 && pageIndex > 1) {
			return gotoPage(pageIndex - 1);
		}
		// Right turns the page from the last column (e.g. 4 and 9 with 5 columns), from the last
		// tile, or from a tile whose right neighbor is empty on a short page, where focus has
		// nowhere else to go. In every other case false is returned, so normal focus movement
		// happens.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& (index % columns == columns - 1 || index + 1 >= ITEM_SIZE
						|| itemViews[index + 1].getItem() == null) && pageIndex < pageCount) {
			return gotoPage(pageIndex + 1);
		}
		return false;
	}

	private boolean gotoPage(int page) {
		// Returns false, leaving the key unconsumed, when the page is out of range or no listener
		// is set.
		if (page < 1 || page > pageCount || movieViewListener == null) {
			return false;
		}
		movieViewListener.onGotoPage(page);
		return true;
	}

	private void choose(int index) {
		MovieItemView view = itemViews[index];
		if (editable) {
			// Toggles the tile's mark; the listener is not called while editing.
			view.setEditState(true, !view.isItemSelected());
		} else if (movieViewListener != null) {
			movieViewListener.onItemSelected(view.getItem(), index);
		}
	}

	public void setMovieViewListener(MovieViewListener movieViewListener) {
		this.movieViewListener = movieViewListener;
	}

	/** The tiles of one page, at most ITEM_SIZE; null empties the page. */
	public void setData(List<MovieItem> items) {
		for (int i = 0; i < ITEM_SIZE; i++) {
			// Slots past the end of the list, or every slot when the list is null, get null and
			// turn invisible; every slot loses its selection.
			itemViews[i].setItem(items != null && i < items.size() ? items.get(i) : null);
			itemViews[i].setEditState(editable, false);
		}
	}

	public void setPageInfo(int pageIndex, int pageCount) {
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		// INVISIBLE keeps the arrows' space, so the rows do not shift when an arrow hides.
		leftArrow.setVisibility(displayArrow && pageIndex > 1 ? View.VISIBLE : View.INVISIBLE);
		rightArrow.setVisibility(displayArrow && pageIndex < pageCount ? View.VISIBLE
				: View.INVISIBLE);
	}

	/** Editing shows the selection marks; leaving it clears the selection. */
	public void setEditable(boolean editable) {
		this.editable = editable;
		for (MovieItemView view : itemViews) {
			view.setEditState(editable, false);
		}
	}

	/** The indexes on the page of the selected tiles. */
	public List<Integer> getSelectedItems() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < ITEM_SIZE; i++) {
			if (itemViews[i].isItemSelected()) {
				list.add(i);
			}
		}
		return list;
	}

	public int getITEM_SIZE() {
		return ITEM_SIZE;
	}

	@Override
	public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
		// Focus always goes to the first tile, whatever direction it came from.
		return itemViews[0].requestFocus();
	}

	@Override
	public void execGc() {
		for (MovieItemView view : itemViews) {
			view.execGc();
		}
	}
}
