/*
 * Shows films from the portal in pages and opens the chosen one. Subclasses give the title and
 * load the list. getServiceData loads it on a worker thread and posts GET_FILMS_SUCCESS, whose
 * handler shows page 1. MovieView's page changes call showPage, which records the page. A
 * selection maps the page and the on-screen position back into the whole list.
 */
package com.mirono.epg.view.movies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.InitManager;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListHorActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListVerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled, paged list of films from the portal. Choosing a film opens its detail; choosing a
 * topic opens its film list (vertical for template "topic_ver").
 */
public abstract class FilmListActivity extends BaseActivity {

	private static final int GET_FILMS_SUCCESS = 1;

	private MovieView movieView = null;
	private List<Film> films = null;
	/**
	 * 1-based page now on screen; onItemSelected needs it to find the film.
	 */
	private int page = 1;

	/** The films to list; runs on a worker thread; null when the portal cannot be reached. */
	protected abstract List<Film> loadFilms();

	protected abstract String getListTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_film_list);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		title.setText(getListTitle());
		movieView = (MovieView) findViewById(R.id.movie_list);
		movieView.setMovieViewListener(new MovieViewListener() {
			@Override
			public void onPlay(MovieItem item, int position) {
			}

			@Override
			public void onItemSelected(MovieItem item, int position) {
				// The position counts within the page: with 10 items a page, page 3, position 4
				// opens films[24].
				open(films.get((page - 1) * movieView.getITEM_SIZE() + position));
			}

			@Override
			public void onGotoPage(int pageNo) {
				showPage(pageNo);
			}
		});
		// If init has not finished, onCreate starts no load.
		if (InitManager.GetInstance().isInit()) {
			getServiceData();
		}
	}

	@Override
	protected void getServiceData() {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				// The worker writes films here; the UI thread reads it only after the success
				// message.
				films = loadFilms();
				if (films == null) {
					sendNetFailMessage();
				} else {
					sendMessage(GET_FILMS_SUCCESS);
				}
			}
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		if (msg.what == GET_FILMS_SUCCESS) {
			showPage(1);
			movieView.requestFocus();
		}
	}

	private void showPage(int pageNo) {
		int size = movieView.getITEM_SIZE();
		page = pageNo;
		List<MovieItem> items = new ArrayList<MovieItem>();
		// Copies one page of films: with 10 a page and 23 films, page 3 takes indexes 20 to 22.
		for (int i = (page - 1) * size; i < Math.min(films.size(), page * size); i++) {
			MovieItem item = new MovieItem();
			item.movieName = films.get(i).getFilmName();
			item.imgUrl = films.get(i).getImgUrl();
			items.add(item);
		}
		movieView.setData(items);
		// The page count rounds up, (23 + 9) / 10 = 3, and is at least 1, so an empty list still
		// shows one page.
		movieView.setPageInfo(page, Math.max(1, (films.size() + size - 1) / size));
		movieView.setVisibility(View.VISIBLE);
	}

	private void open(Film film) {
		Intent intent = new Intent();
		// Content type "1" marks a topic; template "topic_ver" picks the vertical list and any
		// other template the horizontal one.
		if ("1".equals(film.getContentType())) {
			intent.setClass(this, "topic_ver".equals(film.getTemplate())
					? TopicFilmListVerActivity.class : TopicFilmListHorActivity.class);
			intent.putExtra("topicUrl", film.getInterfaceUrl());
			intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
			intent.putExtra("topicName", film.getRelateName());
		} else {
			intent.setClass(this, MovieDetailActivity.class);
			intent.putExtra("movieUrl", film.getSourceUrl());
		}
		startActivity(intent);
	}

	@Override
	protected void execGC() {
		// Releases the film list.
		films = null;
	}
}
