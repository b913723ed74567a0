/*
 * Builds one page of the play history from DBManager: it counts the rows, sets the page index and
 * count, then adds that page's films.
 */
package com.mirono.epg.corelib.model.transscreen;

/**
 * One page of the play history from the local database, newest first; pages count from 1.
 */
public class HistoryPageInfoParser {
	private ResumeAndPageInfo info;

	public ResumeAndPageInfo getFilmAndPageInfo() {
		return info;
	}

	public void parse(int page, int pageSize) {
		info = new ResumeAndPageInfo();
		try {
			int count = DBManager.getInstance().getHistoryCount();
			info.setPageIndex(page);
			// Rounds up: 25 rows at 10 per page gives (25 + 9) / 10 = 3 pages, and no rows still
			// gives 1.
			info.setPageCount(Math.max(1, (count + pageSize - 1) / pageSize));
			info.getFilmList().addAll(
					DBManager.getInstance().getHistoryPage((page - 1) * pageSize, pageSize));
		} catch (Exception e) {
			// Any database failure leaves null, so callers check getFilmAndPageInfo().
			info = null;
		}
	}
}
