/*
 * Holds the four strings that one film tile displays; MovieItemView hides a hint line whose value
 * is null.
 */
package com.mirono.epg.corelib.ui.view;

/**
 * What a film tile shows: poster, name and two hint lines.
 */
public class MovieItem {
	public String imgUrl;
	public String movieName;
	public String hint;
	public String hint1;
}
