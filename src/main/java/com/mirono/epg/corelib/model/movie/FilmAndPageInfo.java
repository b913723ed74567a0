/*
 * Holds the films of one parsed list in document order. The getter hands out the live list that
 * the parser appends to.
 */
package com.mirono.epg.corelib.model.movie;

import java.util.ArrayList;
import java.util.List;

public class FilmAndPageInfo {
	private final List<Film> filmList = new ArrayList<Film>();

	public List<Film> getFilmList() {
		return filmList;
	}
}
