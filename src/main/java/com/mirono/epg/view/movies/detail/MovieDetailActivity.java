/*
 * Loads a film's detail on a worker thread from the movieUrl extra and shows it. A null detail is
 * a network failure. A status other than "1" shows the detail's own message. Success posts
 * GET_DETAIL_SUCCESS, whose handler fills the text, then shows and focuses the play button. Play
 * hands the mid to PlayHelper.
 */
package com.mirono.epg.view.movies.detail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.Consts;
import com.mirono.epg.InitManager;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.model.play.PlayHelper;

/**
 * A film's detail (extra movieUrl): its name and description, and play, which plays its first
 * content from the beginning.
 */
public class MovieDetailActivity extends BaseActivity {

	private static final int GET_DETAIL_SUCCESS = 1;

	private Detail detail = null;
	private TextView nameTV = null;
	private TextView descTV = null;
	private EpgButton playButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_detail);
		nameTV = (TextView) findViewById(R.id.title_tv);
		nameTV.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		descTV = (TextView) findViewById(R.id.content);
		descTV.setTextSize(EpgFontManager.GetInstance().getContentSize());
		playButton = (EpgButton) findViewById(R.id.play);
		playButton.setText(com.mirono.epg.corelib.ui.R.string.cs_uicore_moviedetailview_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the success handler sets detail, so a press before the load ends does
				// nothing.
				if (detail != null) {
					PlayHelper.GetInstance().play(MovieDetailActivity.this, detail.getMid(), null, 0,
							Consts.DETAIL_OTHER);
				}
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
				// The worker reads the intent; a missing extra passes null to getDetail.
				Detail d = MovieManager.GetInstance().getDetail(getIntent().getStringExtra("movieUrl"));
				if (d == null) {
					sendNetFailMessage();
				} else if (!"1".equals(d.getStatus())) {
					sendGetDataFailMessage(d.getMessage());
				} else {
					sendMessage(GET_DETAIL_SUCCESS, d);
				}
			}
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		if (msg.what == GET_DETAIL_SUCCESS) {
			// detail is stored before the button is shown and focused, so the first press finds
			// it.
			detail = (Detail) msg.obj;
			nameTV.setText(detail.getName());
			descTV.setText(detail.getDescription());
			playButton.setVisibility(View.VISIBLE);
			playButton.requestFocus();
		}
	}

	@Override
	protected void execGC() {
		// Releases the detail; after this, play does nothing.
		detail = null;
	}
}
