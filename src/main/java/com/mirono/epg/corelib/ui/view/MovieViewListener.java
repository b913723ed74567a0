/*
 * Callbacks that a film view makes to its owner: play an item, choose a tile, or go to a page
 * numbered from 1.
 */
package com.mirono.epg.corelib.ui.view;

/**
 * Choices made in a film list: position is the tile's index in the list shown.
 */
public interface MovieViewListener {
	void onPlay(MovieItem item, int position);

	void onItemSelected(MovieItem item, int position);

	void onGotoPage(int pageNo);
}
