/*
 * Result of FilmClassInfoParser: the header status plus the entries in document order. The getter
 * returns the live list that the parser appends to.
 */
package com.mirono.epg.corelib.model.navigation;

import java.util.ArrayList;
import java.util.List;

public class FilmClassInfo {
	private String status;
	private final List<FilmClass> filmList = new ArrayList<FilmClass>();

	public String getStatus() {
		return status;
	}

	void setStatus(String status) {
		this.status = status;
	}

	public List<FilmClass> getFilmList() {
		return filmList;
	}
}
