/*
 * Stacks a path line, the FilmLinearLayout page and a footer with the page number and three
 * buttons. The page buttons move FilmLinearLayout and then call initPage, so the path and the
 * number follow. The clear button only calls the listener, so the owner refreshes the view after
 * clearing. initPathEdit replaces the path line with a message when the disk is gone.
 */
package com.mirono.epg.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.downloadlib.R;

/**
 * The download manager's panel: where downloads go, the page of download rows
 * (FilmLinearLayout), and the page controls: previous, next and clear this page.
 */
public class DownLoadMangerView extends LinearLayout {

	public interface ClearPageDataListener {
		VDownLoadItem clearPageData();
	}

	private final TextView pathView;
	private final FilmLinearLayout films;
	private final TextView pageView;
	private ClearPageDataListener clearPageDataListener = null;

	public DownLoadMangerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		pathView = text(context);
		addView(pathView);
		films = new FilmLinearLayout(context);
		// A height of 0 with weight 1 gives the film rows all the height the path line and the
		// footer leave.
		addView(films, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		pageView = text(context);
		footer.addView(pageView);
		footer.addView(button(context, R.string.previous_page, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page number is passed unchecked, so it can be 0 or past the last page;
				// FilmLinearLayout's gotoPage receives it as is.
				films.gotoPage(films.getCurrentPage() - 1);
				// initPage runs after the move, so the path and the "current/total" label show the
				// new state.
				initPage();
			}
		}));
		footer.addView(button(context, R.string.next_page, new OnClickListener() {
			@Override
			public void onClick(View v) {
				films.gotoPage(films.getCurrentPage() + 1);
				initPage();
			}
		}));
		footer.addView(button(context, R.string.clear_page, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clearPageDataListener != null) {
					// The returned item is not used here; with no listener the button does
					// nothing.
					clearPageDataListener.clearPageData();
				}
			}
		}));
		addView(footer);
	}

	private static TextView text(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(EpgColor.buttonTextColorFocused);
		tv.setTextSize(EpgFontManager.GetInstance().getContentSize());
		tv.setPadding(16, 8, 16, 8);
		return tv;
	}

	private static EpgButton button(Context context, int text, OnClickListener listener) {
		EpgButton button = new EpgButton(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	public void setClearPageDataListener(ClearPageDataListener clearPageDataListener) {
		this.clearPageDataListener = clearPageDataListener;
	}

	/** Shows the download folder and the page number after a page (re)load. */
	public void initPage() {
		// Without a disk, getDownLoadPath gives null and the line shows empty; initPathEdit shows
		// the message instead.
		pathView.setText(DownloadResourceManager.getInstance().getDownLoadPath());
		films.setPageInfo();
		// For example, page 2 of 5 shows "2/5"; setPageInfo runs first so the numbers are current.
		pageView.setText(films.getCurrentPage() + "/" + films.getTotalPage());
	}

	/** The disk is gone: no download folder. */
	public void initPathEdit() {
		pathView.setText(R.string.please_insert_disk_and_retry);
	}
}
