/*
 * A FilmListActivity whose films are the portal's carousel list from MovieManager, under a fixed
 * title; choosing one opens its detail or topic.
 */
package com.mirono.epg.view.movies.lunbo;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.view.movies.FilmListActivity;

import java.util.List;

/**
 * The portal's carousel (lunbo) list.
 */
public class LunboPlayerActivity extends FilmListActivity {

	@Override
	protected List<Film> loadFilms() {
		return MovieManager.GetInstance().getLunboMovies();
	}

	@Override
	protected String getListTitle() {
		return "轮播";
	}
}
