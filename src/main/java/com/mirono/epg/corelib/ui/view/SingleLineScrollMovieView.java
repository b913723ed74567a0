/*
 * Fills a horizontal scroll view with one MovieItemView per item, each a fifth of the screen wide,
 * and wires each tile's click to a report and then the listener. setData rebuilds the row from
 * scratch each time. The listener and the report infos are read at click time, so they can be set
 * in any order.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.base.BaseHorizontalScrollView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.statistics.useraction.ActionInfo;

import java.util.List;

/**
 * One scrolling row of film tiles. Choosing a tile reports "enter" with the tile's report info
 * and hands its index in the list to the listener.
 */
public class SingleLineScrollMovieView extends BaseHorizontalScrollView {

	private final LinearLayout row;
	private MovieViewListener movieViewListener = null;
	private List<ActionInfo.Epg> userActionReportInfos = null;

	public SingleLineScrollMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView holds a single child, so the tiles go into this inner row, which
		// is as wide as its content.
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setMovieViewListener(MovieViewListener movieViewListener) {
		this.movieViewListener = movieViewListener;
	}

	public void setUserActionReportInfos(List<ActionInfo.Epg> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	public void setData(List<MovieItem> items) {
		row.removeAllViews();
		// items must not be null; an empty list leaves an empty row.
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final MovieItemView view = new MovieItemView(getContext());
			view.setItem(items.get(i));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tile past the end of the report infos sends no report but still reaches
					// the listener.
					if (userActionReportInfos != null && position < userActionReportInfos.size()) {
						UserActionReportManager.GetInstance().report(
								userActionReportInfos.get(position), "enter");
					}
					if (movieViewListener != null) {
						movieViewListener.onItemSelected(view.getItem(), position);
					}
				}
			});
			row.addView(view, new LinearLayout.LayoutParams(getItemWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/** Five tiles fill the screen's width. */
	private int getItemWidth() {
		// For example, a display 1920 pixels wide gives tiles 384 pixels wide, whatever the scroll
		// view's own width.
		return getResources().getDisplayMetrics().widthPixels / 5;
	}

	@Override
	public void execGc() {
		// Removing the tiles releases them and their posters; setData must run again before
		// anything shows.
		row.removeAllViews();
	}
}
