/*
 * Keeps six fixed rows and a page number over the download table. setPageInfo recounts the table
 * through VDFactoryManager and clamps the current page. gotoPage clamps the requested page, reads
 * that page's items and hands them only to the PagedataListener; it does not fill the rows itself.
 * setChildViews binds each row by its tag and then asks every row to refresh.
 */
package com.mirono.epg.download.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.db.VDFactoryManager;

import java.util.List;

/**
 * The rows of one page of downloads (six to a page), read from the download table. Each row is
 * an AdapterItemView whose tag is the item it shows; an empty row has no tag.
 */
public class FilmLinearLayout extends LinearLayout {

	/** The id the download screen finds this view by. */
	public static final int VIEW_ID = 4353;
	public static final int PAGE_SIZE = 6;

	public interface PagedataListener {
		void setPagedata(List<VDownLoadItem> films);
	}

	private final AdapterItemView[] rows = new AdapterItemView[PAGE_SIZE];
	private List<VDownLoadItem> currentItems = null;
	private int currentPage = 1;
	private int totalPage = 1;
	private PagedataListener pagedataListener = null;

	public FilmLinearLayout(Context context) {
		super(context);
		setId(VIEW_ID);
		setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < PAGE_SIZE; i++) {
			rows[i] = new AdapterItemView(context);
			// Height 0 with weight 1 splits the layout's height equally among the six rows.
			addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	/** The items shown; null when the page is empty. */
	public List<VDownLoadItem> getCurrentPagerItem() {
		return currentItems;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	/** The table offset of the page's first row. */
	public int getCurrentPagerIndex() {
		// Page 3 starts at offset (3 - 1) * 6 = 12.
		return (currentPage - 1) * PAGE_SIZE;
	}

	/** Shows the items on the rows; null or an empty list empties the page. */
	public void setChildViews(List<VDownLoadItem> items) {
		// An empty list is stored as null, so getCurrentPagerItem gives null for an empty page,
		// never an empty list.
		currentItems = items == null || items.isEmpty() ? null : items;
		for (int i = 0; i < PAGE_SIZE; i++) {
			// Rows past the end of the list lose their tag, so a short last page leaves its
			// remaining rows empty.
			rows[i].setTag(currentItems != null && i < currentItems.size() ? currentItems.get(i)
					: null);
		}
		notifyDataChange();
	}

	/** Empties the page. */
	public void clearChildViews(List<VDownLoadItem> items) {
		setChildViews(null);
	}

	/** Counts the pages again from the table. */
	public void setPageInfo() {
		int count = new VDFactoryManager().selectCount();
		// Ceiling division: 13 rows give (13 + 5) / 6 = 3 pages. 0 rows still give one page.
		totalPage = Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
		// Keeps the page in range after rows are removed; for example, page 3 becomes 2 when only
		// 12 rows remain.
		currentPage = Math.min(currentPage, totalPage);
	}

	/** Reads page (1 to the last) and hands its items to the page listener. */
	public void gotoPage(int page) {
		// Clamps against totalPage as last counted, so setPageInfo has to run first after the
		// table changes. With 3 pages, page 0 becomes 1 and page 9 becomes 3.
		currentPage = Math.max(1, Math.min(page, totalPage));
		List<VDownLoadItem> items = new VDFactoryManager().selectPageItems(getCurrentPagerIndex());
		if (pagedataListener != null) {
			pagedataListener.setPagedata(items);
		}
	}

	public void notifyDataChange() {
		for (AdapterItemView row : rows) {
			row.notifyDataChange();
		}
	}

	public void setPagedataListener(PagedataListener pagedataListener) {
		this.pagedataListener = pagedataListener;
	}
}
