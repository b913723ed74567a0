/*
 * Routes menu clicks to screens by comparing the clicked name with a string resource.
 */
package com.mirono.epg.common;

import android.content.Context;
import android.content.Intent;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.view.MenuView;
import com.mirono.epg.view.movies.history.HistoryActivity;

/**
 * Opens the screen of a menu entry: the play history.
 */
public class MenuViewListenerImpl implements MenuView.MenuViewListener {

	@Override
	public void onMenuItemClick(Context context, String name) {
		// Compares against the label text resolved for the current locale, so the name passed must
		// match it exactly; any other entry does nothing.
		if (context.getString(R.string.cs_uicore_menu_history).equals(name)) {
			context.startActivity(new Intent(context, HistoryActivity.class));
		}
	}
}
