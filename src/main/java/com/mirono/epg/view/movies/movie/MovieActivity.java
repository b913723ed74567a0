/*
 * A FilmListActivity for one channel. NavigationManager turns the parentFilmClassUrl extra into a
 * category list URL, and MovieManager loads its films on the worker thread. The title comes from
 * parentChannelName.
 */
package com.mirono.epg.view.movies.movie;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.view.movies.FilmListActivity;

import java.util.List;

/**
 * A channel's films (extras parentChannelName, parentFilmClassUrl).
 */
public class MovieActivity extends FilmListActivity {

	@Override
	protected List<Film> loadFilms() {
		return MovieManager.GetInstance().getFilms(NavigationManager.GetInstance()
				.getCategoryListUrl(getIntent().getStringExtra("parentFilmClassUrl")));
	}

	@Override
	protected String getListTitle() {
		return getIntent().getStringExtra("parentChannelName");
	}
}
