/*
 * Builds one MenuItemView per name in the edit arrays and maps each click by position to the
 * matching listener call. setStatus() only toggles which pair is visible, the listener decides
 * what each action does, and clicks are ignored while no listener is set.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;

/**
 * The edit column of a list screen, built from the cs_uicore_edit_* arrays: edit and clear while
 * the list is shown (status 0), delete and back while it is edited (status 1).
 */
public class EditView extends BaseLinearLayout {

	public interface EditViewListener {
		void onEdit();

		void onDelete();

		void onClear();

		void onBack();
	}

	/** The entries, in the order of the arrays. */
	private static final int EDIT = 0, DELETE = 1, CLEAR = 2, BACK = 3;

	/**
	 * Indexed by the EDIT, DELETE, CLEAR and BACK positions, so the arrays need at least four
	 * entries in that order for setStatus().
	 */
	private MenuItemView[] items = null;
	private int status = 0;
	private EditViewListener editViewListener = null;

	public EditView(Context context) {
		super(context);
		init();
	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		String[] names = getResources().getStringArray(R.array.cs_uicore_edit_name);
		TypedArray icons = getResources().obtainTypedArray(R.array.cs_uicore_edit_icon);
		// The icon arrays are read by the same index as the names, so they must be at least as
		// long.
		TypedArray focused = getResources().obtainTypedArray(R.array.cs_uicore_edit_icon_focused);
		items = new MenuItemView[names.length];
		for (int i = 0; i < names.length; i++) {
			// Copied into a final local so each anonymous listener keeps its own index.
			final int entry = i;
			// 20 is the icon gap and side padding in pixels.
			items[i] = new MenuItemView(mContext, icons.getDrawable(i), focused.getDrawable(i), 20);
			items[i].setText(names[i]);
			items[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click(entry);
				}
			});
			addView(items[i]);
		}
		// Both TypedArrays are recycled once all drawables are taken.
		icons.recycle();
		focused.recycle();
		setStatus(0);
	}

	private void click(int entry) {
		if (editViewListener == null) {
			return;
		}
		// Entries past BACK do nothing when clicked.
		if (entry == EDIT) {
			editViewListener.onEdit();
		} else if (entry == DELETE) {
			editViewListener.onDelete();
		} else if (entry == CLEAR) {
			editViewListener.onClear();
		} else if (entry == BACK) {
			editViewListener.onBack();
		}
	}

	public void setEditViewListener(EditViewListener editViewListener) {
		this.editViewListener = editViewListener;
	}

	public int getStatus() {
		return status;
	}

	/** 1 editing, 0 not. */
	public void setStatus(int status) {
		// Any value other than 1 counts as not editing, yet is still stored and returned by
		// getStatus().
		this.status = status;
		boolean editing = status == 1;
		items[EDIT].setVisibility(editing ? View.GONE : View.VISIBLE);
		items[CLEAR].setVisibility(editing ? View.GONE : View.VISIBLE);
		items[DELETE].setVisibility(editing ? View.VISIBLE : View.GONE);
		items[BACK].setVisibility(editing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void execGc() {
	}
}
