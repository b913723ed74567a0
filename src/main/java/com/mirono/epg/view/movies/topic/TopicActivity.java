/*
 * A FilmListActivity that lists the portal's topics from MovieManager under a fixed title;
 * FilmListActivity opens a chosen topic's own film list.
 */
package com.mirono.epg.view.movies.topic;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.view.movies.FilmListActivity;

import java.util.List;

/**
 * The portal's topics; choosing one opens its film list.
 */
public class TopicActivity extends FilmListActivity {

	@Override
	protected List<Film> loadFilms() {
		return MovieManager.GetInstance().getTopics();
	}

	@Override
	protected String getListTitle() {
		return "专题";
	}
}
