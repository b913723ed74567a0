/*
 * Lists one topic's films. NavigationManager turns the topicUrl extra into a category list URL,
 * MovieManager loads its films on the worker thread, and topicName is the title. The horizontal
 * variant inherits all of this.
 */
package com.mirono.epg.view.movies.topic;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.view.movies.FilmListActivity;

import java.util.List;

/**
 * A topic's films (extras topicUrl, topicName), for topics of template "topic_ver".
 */
public class TopicFilmListVerActivity extends FilmListActivity {

	@Override
	protected List<Film> loadFilms() {
		return MovieManager.GetInstance().getFilms(NavigationManager.GetInstance()
				.getCategoryListUrl(getIntent().getStringExtra("topicUrl")));
	}

	@Override
	protected String getListTitle() {
		return getIntent().getStringExtra("topicName");
	}
}
