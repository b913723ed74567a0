/*
 * Holds one page of ResumeFilm entries with its 1-based index and the total page count, both 1
 * until a parser sets them.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the play history; pages count from 1.
 */
public class ResumeAndPageInfo {
	/**
	 * Final and returned directly, so parsers fill it through getFilmList() rather than a setter.
	 */
	private final List<ResumeFilm> filmList = new ArrayList<ResumeFilm>();
	private int pageIndex = 1;
	private int pageCount = 1;

	public List<ResumeFilm> getFilmList() {
		return filmList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
