/*
 * Lays out a vertical tile: a poster that takes all the height left over, then the name and two
 * hint lines, each a single-line text. setItem fills the tile, setEditState sets the selection
 * frame behind the poster, and the focus callback swaps the tile background and the name color.
 * The selected flag changes only through setEditState, so it is false whenever the list is not
 * being edited.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gntv.tv.common.utils.ImageManager;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.ID;

/**
 * A film tile: poster, name and two hint lines; focus shows the highlight. In a list that is
 * being edited the tile shows whether it is selected.
 */
public class MovieItemView extends BaseLinearLayout {

	private final ImageView imageIV;
	private final TextView nameTV;
	private final TextView hintTV;
	private final TextView hint1TV;
	private MovieItem item = null;
	private boolean selected = false;

	public MovieItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		// The padding keeps the poster and the texts inside the focus background; onFocusChanged
		// sets it again.
		setPadding(6, 6, 6, 6);
		imageIV = new ImageView(context);
		imageIV.setId(ID.MovieItemView.IMAGE_ID);
		imageIV.setScaleType(ImageView.ScaleType.FIT_XY);
		// A height of 0 with weight 1 gives the poster whatever height the three text lines leave.
		addView(imageIV, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		nameTV = text(ID.MovieItemView.FILM_NAME_ID, EpgColor.buttonTextColorFocused);
		hintTV = text(ID.MovieItemView.HINT_ID, EpgColor.buttonTextColorDefault);
		hint1TV = text(ID.MovieItemView.HINT1_ID, EpgColor.buttonTextColorDefault);
	}

	/**
	 * Each text view is added below the views added so far, so the call order in the constructor
	 * fixes the order name, hint, hint1.
	 */
	private TextView text(int id, int color) {
		TextView tv = new TextView(mContext);
		tv.setId(id);
		tv.setSingleLine(true);
		tv.setTextColor(color);
		tv.setTextSize(EpgFontManager.GetInstance().getContentSize());
		addView(tv);
		return tv;
	}

	public MovieItem getItem() {
		return item;
	}

	/** Shows the item; null hides the tile. */
	public void setItem(MovieItem item) {
		this.item = item;
		// INVISIBLE rather than GONE keeps the empty tile's space, so the other tiles of a row
		// keep their size and place.
		setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
		if (item == null) {
			return;
		}
		nameTV.setText(item.movieName);
		show(hintTV, item.hint);
		show(hint1TV, item.hint1);
		ImageManager.GetInstance().displayImage(item.imgUrl, imageIV, null,
				getResources().getDrawable(R.drawable.cs_uicore_entryview_default));
	}

	private static void show(TextView tv, String text) {
		tv.setText(text);
		// Only null hides the line; an empty string keeps it visible and blank.
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public boolean isItemSelected() {
		return selected;
	}

	/** The edit mark: selected, unselected, or none when the list is not being edited. */
	public void setEditState(boolean editing, boolean selected) {
		// selected is kept only while editing, so isItemSelected gives false outside edit mode
		// even if true was passed.
		this.selected = editing && selected;
		// Resource 0 removes the background, so no mark shows when the list is not being edited.
		imageIV.setBackgroundResource(!editing ? 0
				: selected ? R.drawable.cs_uicore_movie_item_edit_selected
						: R.drawable.cs_uicore_movie_item_edit_unselected);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		setBackgroundResource(gainFocus ? R.drawable.cs_uicore_home_nav_focused : 0);
		nameTV.setTextColor(gainFocus ? EpgColor.buttonTextColorFocused1
				: EpgColor.buttonTextColorFocused);
		// Setting a background can replace the padding with the drawable's own padding, so the 6
		// pixels are put back after each change.
		setPadding(6, 6, 6, 6);
	}

	@Override
	public void execGc() {
		// Dropping the drawable lets the poster bitmap be freed once the tile is no longer shown.
		imageIV.setImageDrawable(null);
	}
}
