/*
 * Builds a horizontal, right-aligned row of menu entries from three parallel resource arrays, and
 * turns a click on an entry into a report followed by a listener call. init runs from both
 * constructors, so the entries exist before setPageType or setMenuViewListener is called. Both of
 * those values are read only when a click happens, so they can be set in any order afterwards.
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
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.statistics.useraction.ActionInfo;

/**
 * The menu of a page, built from the cs_uicore_menu_* arrays (name, icon, focused icon). A chosen
 * entry is reported as "enter" for the page and handed to the listener by its name.
 */
public class MenuView extends BaseLinearLayout {

	public interface MenuViewListener {
		void onMenuItemClick(Context context, String name);
	}

	private String pageType = null;
	private MenuViewListener menuViewListener = null;

	public MenuView(Context context) {
		super(context);
		init();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		String[] names = getResources().getStringArray(R.array.cs_uicore_menu_name);
		TypedArray icons = getResources().obtainTypedArray(R.array.cs_uicore_menu_icon);
		TypedArray focused = getResources().obtainTypedArray(R.array.cs_uicore_menu_icon_focused);
		// The three arrays are read by the same index i, so both icon arrays need at least as many
		// entries as the name array.
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			// name and position are copied into finals so that each entry's listener keeps its own
			// values. position is the entry's index in the name array, e.g. the third name reports
			// position "2".
			final int position = i;
			MenuItemView item = new MenuItemView(mContext, icons.getDrawable(i),
					focused.getDrawable(i), 20);
			item.setText(name);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener nothing happens, not even the report. The report is
					// queued on the report thread before the listener runs, and pageType is null
					// if setPageType was never called.
					if (menuViewListener != null) {
						ActionInfo.Epg info = new ActionInfo.Epg(pageType);
						info.setFocusid(name);
						info.setPosition(String.valueOf(position));
						info.setModuletype("menu");
						UserActionReportManager.GetInstance().report(info, "enter");
						menuViewListener.onMenuItemClick(getContext(), name);
					}
				}
			});
			addView(item);
		}
		// The arrays are recycled only after the loop, once every drawable has been taken out of
		// them.
		icons.recycle();
		focused.recycle();
	}

	/** The page the menu is on, for the action reports (such as "index"). */
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setMenuViewListener(MenuViewListener menuViewListener) {
		this.menuViewListener = menuViewListener;
	}

	@Override
	public void execGc() {
	}
}
