/*
 * A FilmListActivity whose films are the portal's rank list from MovieManager, shown under a fixed
 * title.
 */
package com.mirono.epg.view.movies.rank;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.view.movies.FilmListActivity;

import java.util.List;

/**
 * The portal's rank list.
 */
public class RankActivity extends FilmListActivity {

	@Override
	protected List<Film> loadFilms() {
		return MovieManager.GetInstance().getRankMovies();
	}

	@Override
	protected String getListTitle() {
		return "排行榜";
	}
}
